package com.stripe.kmpcore.jackrabbitclient.models

/** The inputs to collect from the customer on the reader. */
class KmpCollectInputsParameters
