package com.stripe.core.paymentcollection

/** Receives the events of the payment collection. */
interface PaymentCollectionEventDelegate
