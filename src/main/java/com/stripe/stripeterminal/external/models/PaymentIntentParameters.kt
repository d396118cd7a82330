package com.stripe.stripeterminal.external.models

/** What a new payment intent is for: its amount in the currency's smallest unit, and currency. */
data class PaymentIntentParameters(val amount: Long, val currency: String)
