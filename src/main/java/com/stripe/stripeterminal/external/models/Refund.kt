package com.stripe.stripeterminal.external.models

/** A refund, as confirmed. */
data class Refund(val id: String, val amount: Long, val currency: String, val status: String)
