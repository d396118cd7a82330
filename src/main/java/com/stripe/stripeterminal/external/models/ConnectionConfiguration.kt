package com.stripe.stripeterminal.external.models

/** How to connect to a reader; [failIfInUse] refuses a reader that another POS is using. */
data class ConnectionConfiguration(val failIfInUse: Boolean = false)
