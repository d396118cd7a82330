package com.stripe.core.paymentcollection

/** Listens to the collection of one payment. */
interface PaymentCollectionListener
