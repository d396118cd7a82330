package com.stripe.jvmcore.transaction

/** A payment that reader hardware can collect. */
interface CollectiblePayment
