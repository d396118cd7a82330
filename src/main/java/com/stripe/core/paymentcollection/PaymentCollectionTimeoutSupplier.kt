package com.stripe.core.paymentcollection

/** Supplies the timeouts of the payment collection. */
class PaymentCollectionTimeoutSupplier
