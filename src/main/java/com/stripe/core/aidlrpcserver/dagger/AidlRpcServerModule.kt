/*
 * Provides the AIDL RPC server's raw message handler through the nested Dagger module Base; the
 * outer class has no annotation or bindings of its own. Base builds the handler from the request
 * handler, the callback handler factory, the observer and the logger that the graph supplies.
 */
package com.stripe.core.aidlrpcserver.dagger

import com.stripe.core.aidlrpcserver.AidlRpcCallbackHandlerFactory
import com.stripe.core.aidlrpcserver.AidlRpcRawMessageHandler
import com.stripe.core.aidlrpcserver.AidlRpcRequestHandler
import com.stripe.core.aidlrpcserver.RequestHandlerObserver
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import dagger.Module
import dagger.Provides

/** Bindings of the AIDL RPC server. */
class AidlRpcServerModule {
    /** The bindings that every AIDL RPC server shares. */
    @Module
    object Base {
        /**
         * The method has no scope annotation, so each injection gets a new handler. The four
         * arguments are passed on in the order of the handler's constructor.
         */
        @Provides
        @JvmName("provideAidlRpcRawMessageHandler\$aidlrpcserver_release")
        internal fun provideAidlRpcRawMessageHandler(
            requestHandler: AidlRpcRequestHandler,
            callbackHandlerFactory: AidlRpcCallbackHandlerFactory,
            requestHandlerObserver: RequestHandlerObserver,
            logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
        ): AidlRpcRawMessageHandler =
            AidlRpcRawMessageHandler(requestHandler, callbackHandlerFactory, requestHandlerObserver, logger)
    }
}
