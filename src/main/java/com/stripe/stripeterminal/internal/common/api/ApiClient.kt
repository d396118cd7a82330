package com.stripe.stripeterminal.internal.common.api

/** Client of the SDK's API. */
class ApiClient
