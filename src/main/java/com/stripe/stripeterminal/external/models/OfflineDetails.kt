package com.stripe.stripeterminal.external.models

/** Details of a payment collected while offline. */
data class OfflineDetails(val storedAtMs: Long)
