package com.stripe.core.logginginterceptors

import com.stripe.jvmcore.loggingmodels.MetricLogger
import com.stripe.jvmcore.loggingmodels.TraceLogger
import javax.inject.Inject

/** Intercepts the calls of the CRPC server to log their metrics and traces. */
class TraceLoggingCrpcServerInterceptor @Inject constructor(
    private val metricLogger: MetricLogger,
    private val traceLogger: TraceLogger,
)
