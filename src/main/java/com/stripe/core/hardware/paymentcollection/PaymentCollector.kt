package com.stripe.core.hardware.paymentcollection

/** Collects payments on the reader hardware. */
interface PaymentCollector
