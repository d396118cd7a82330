package com.stripe.kmpcore.jackrabbitclient.models

/** The inputs that the customer gave on the reader. */
class KmpCollectInputsResult
