package com.stripe.stripeterminal.external.models

/** What to refund: a charge or a payment intent, and how much. */
data class RefundParameters(
    val amount: Long,
    val currency: String,
    val chargeId: String? = null,
    val paymentIntentId: String? = null,
)
