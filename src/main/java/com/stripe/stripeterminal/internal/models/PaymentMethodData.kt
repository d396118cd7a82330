package com.stripe.stripeterminal.internal.models

import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.model.sdk.PaymentMethod

/**
 * What a collect call gathered: the in-person payment method and, for online payments, the
 * payment intent as the reader returned it.
 */
data class PaymentMethodData(
    val ipPaymentMethod: PaymentMethod,
    val ipPaymentIntent: PaymentIntent?,
)
