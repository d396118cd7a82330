package com.stripe.core.hardware.paymentcollection

/** The type of a transaction that the reader collects. */
class TransactionType
