/*
 * Wraps a collected payment method and its optional payment intent into one PaymentMethodData,
 * passing both through unchanged, so a null intent stays null.
 */
package com.stripe.stripeterminal.internal.common.makers

import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.stripeterminal.internal.models.PaymentMethodData

/** Makes [PaymentMethodData] from what a collect call returned. */
object PaymentMethodDataMaker {
    fun newIpData(paymentMethod: PaymentMethod, paymentIntent: PaymentIntent?): PaymentMethodData =
        PaymentMethodData(ipPaymentMethod = paymentMethod, ipPaymentIntent = paymentIntent)
}
