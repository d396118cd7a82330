package com.stripe.stripeterminal.external.models

/** Options for creating a payment intent. */
data class CreateConfiguration(val offlineBehavior: OfflineBehavior? = null)
