package com.stripe.jvmcore.loggingmodels

/** Logs the application's traces. */
interface TraceLogger
