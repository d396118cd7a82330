package com.stripe.core.paymentcollection.metrics

/** The loggers of the payment collection's events. */
class EventLoggers
