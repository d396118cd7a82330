package com.stripe.stripeterminal.external.models

/** A reader found by discovery. */
data class Reader(val serialNumber: String, val location: String?)
