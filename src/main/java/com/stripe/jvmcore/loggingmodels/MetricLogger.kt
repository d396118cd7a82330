package com.stripe.jvmcore.loggingmodels

/** Logs the application's metrics. */
interface MetricLogger
