package com.stripe.jvmcore.loggingmodels

/** A trace of one operation of the application, the trace type of the application's loggers. */
class ApplicationTrace
