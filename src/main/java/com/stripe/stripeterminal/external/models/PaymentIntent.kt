package com.stripe.stripeterminal.external.models

import com.stripe.stripeterminal.internal.models.PaymentMethodData

/** A payment intent, with the payment method collected for it once collection is done. */
data class PaymentIntent(
    val id: String?,
    val amount: Long,
    val currency: String,
    val status: String,
    val paymentMethodData: PaymentMethodData? = null,
    val offlineDetails: OfflineDetails? = null,
)
