package com.stripe.stripeterminal.internal.common.api

/** Builds the SDK's API requests. */
class ApiRequestFactory
