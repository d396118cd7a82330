/*
 * Creates TraceLoggingCrpcServerInterceptor instances for Dagger by resolving a MetricLogger and a
 * TraceLogger and passing them to the interceptor's constructor. create() wraps the two providers,
 * and get() builds a new interceptor on each call.
 */
package com.stripe.core.logginginterceptors;

import com.stripe.jvmcore.loggingmodels.MetricLogger;
import com.stripe.jvmcore.loggingmodels.TraceLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TraceLoggingCrpcServerInterceptor_Factory implements Factory<TraceLoggingCrpcServerInterceptor> {
  private final Provider<MetricLogger> metricLoggerProvider;

  private final Provider<TraceLogger> traceLoggerProvider;

  public TraceLoggingCrpcServerInterceptor_Factory(Provider<MetricLogger> metricLoggerProvider,
      Provider<TraceLogger> traceLoggerProvider) {
    this.metricLoggerProvider = metricLoggerProvider;
    this.traceLoggerProvider = traceLoggerProvider;
  }

  @Override
  public TraceLoggingCrpcServerInterceptor get() {
    // Both loggers are resolved at call time, so whatever scoping their providers apply carries
    // into the new interceptor.
    return newInstance(metricLoggerProvider.get(), traceLoggerProvider.get());
  }

  public static TraceLoggingCrpcServerInterceptor_Factory create(
      Provider<MetricLogger> metricLoggerProvider, Provider<TraceLogger> traceLoggerProvider) {
    return new TraceLoggingCrpcServerInterceptor_Factory(metricLoggerProvider, traceLoggerProvider);
  }

  public static TraceLoggingCrpcServerInterceptor newInstance(MetricLogger metricLogger,
      TraceLogger traceLogger) {
    // The metric logger comes first and the trace logger second, matching the interceptor
    // constructor's parameter order.
    return new TraceLoggingCrpcServerInterceptor(metricLogger, traceLogger);
  }
}
