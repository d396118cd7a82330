package com.stripe.jvmcore.currency

/** An amount of money in the currency's smallest unit, with its ISO currency code. */
data class Amount(val value: Long, val currency: String)
