package com.stripe.core.transactionlog

/** Holds the log of transactions. */
class TransactionLogRepository
