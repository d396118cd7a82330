package com.stripe.core.transaction

/** Holds the transactions. */
class TransactionRepository
