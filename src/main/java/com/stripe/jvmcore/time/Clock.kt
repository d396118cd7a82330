package com.stripe.jvmcore.time

/** Tells the time. */
fun interface Clock {
    /** The current time in milliseconds since the Unix epoch. */
    fun currentTimeMillis(): Long
}
