package com.stripe.jvmcore.loggingmodels

/** The outcome of an [ApplicationTrace]. */
class ApplicationTraceResult
