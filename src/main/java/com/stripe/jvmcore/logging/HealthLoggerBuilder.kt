package com.stripe.jvmcore.logging

/** Builds the loggers of health metrics. */
class HealthLoggerBuilder
