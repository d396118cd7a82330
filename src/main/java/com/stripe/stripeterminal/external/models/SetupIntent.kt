package com.stripe.stripeterminal.external.models

/** A setup intent, which saves a payment method for later. */
data class SetupIntent(val id: String, val status: String)
