/*
 * Builds an AidlRpcRawMessageHandler for dependency injection from four providers: a request
 * handler, a callback handler factory, a request handler observer and a trace logger. get() asks
 * every provider for an instance on each call and passes them to the static provide method.
 * Whether those instances are new each time depends on how the providers are scoped. The provide
 * method delegates construction to the AidlRpcServerModule.Base singleton and rejects a null
 * result. create() wires up the factory, while the static provide method can also be called
 * directly with dependencies already resolved.
 */
package com.stripe.core.aidlrpcserver.dagger;

import com.stripe.core.aidlrpcserver.AidlRpcCallbackHandlerFactory;
import com.stripe.core.aidlrpcserver.AidlRpcRawMessageHandler;
import com.stripe.core.aidlrpcserver.AidlRpcRequestHandler;
import com.stripe.core.aidlrpcserver.RequestHandlerObserver;
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger;
import com.stripe.jvmcore.loggingmodels.ApplicationTrace;
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AidlRpcServerModule_Base_ProvideAidlRpcRawMessageHandler$aidlrpcserver_releaseFactory implements Factory<AidlRpcRawMessageHandler> {
  /**
   * The factory keeps providers rather than resolved values, so dependencies are looked up at each
   * get() and not when the factory is built.
   */
  private final Provider<AidlRpcRequestHandler> requestHandlerProvider;

  private final Provider<AidlRpcCallbackHandlerFactory> callbackHandlerFactoryProvider;

  private final Provider<RequestHandlerObserver> requestHandlerObserverProvider;

  private final Provider<SimpleLogger<ApplicationTrace, ApplicationTraceResult>> loggerProvider;

  public AidlRpcServerModule_Base_ProvideAidlRpcRawMessageHandler$aidlrpcserver_releaseFactory(
      Provider<AidlRpcRequestHandler> requestHandlerProvider,
      Provider<AidlRpcCallbackHandlerFactory> callbackHandlerFactoryProvider,
      Provider<RequestHandlerObserver> requestHandlerObserverProvider,
      Provider<SimpleLogger<ApplicationTrace, ApplicationTraceResult>> loggerProvider) {
    this.requestHandlerProvider = requestHandlerProvider;
    this.callbackHandlerFactoryProvider = callbackHandlerFactoryProvider;
    this.requestHandlerObserverProvider = requestHandlerObserverProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AidlRpcRawMessageHandler get() {
    // The arguments must follow the provide method's parameter order: request handler, callback
    // handler factory, observer, then logger.
    return provideAidlRpcRawMessageHandler$aidlrpcserver_release(
        requestHandlerProvider.get(),
        callbackHandlerFactoryProvider.get(),
        requestHandlerObserverProvider.get(),
        loggerProvider.get());
  }

  public static AidlRpcServerModule_Base_ProvideAidlRpcRawMessageHandler$aidlrpcserver_releaseFactory create(
      Provider<AidlRpcRequestHandler> requestHandlerProvider,
      Provider<AidlRpcCallbackHandlerFactory> callbackHandlerFactoryProvider,
      Provider<RequestHandlerObserver> requestHandlerObserverProvider,
      Provider<SimpleLogger<ApplicationTrace, ApplicationTraceResult>> loggerProvider) {
    return new AidlRpcServerModule_Base_ProvideAidlRpcRawMessageHandler$aidlrpcserver_releaseFactory(
            requestHandlerProvider,
            callbackHandlerFactoryProvider,
            requestHandlerObserverProvider,
            loggerProvider);
  }

  public static AidlRpcRawMessageHandler provideAidlRpcRawMessageHandler$aidlrpcserver_release(
      AidlRpcRequestHandler requestHandler,
      AidlRpcCallbackHandlerFactory callbackHandlerFactory,
      RequestHandlerObserver requestHandlerObserver,
      SimpleLogger<ApplicationTrace, ApplicationTraceResult> logger) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // neither this method nor get() ever returns null.
    return Preconditions.checkNotNullFromProvides(AidlRpcServerModule.Base.INSTANCE.provideAidlRpcRawMessageHandler$aidlrpcserver_release(requestHandler, callbackHandlerFactory, requestHandlerObserver, logger));
  }
}
