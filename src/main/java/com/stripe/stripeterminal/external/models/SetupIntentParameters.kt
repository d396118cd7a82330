package com.stripe.stripeterminal.external.models

/** What a new setup intent is for. */
data class SetupIntentParameters(val customer: String? = null)
