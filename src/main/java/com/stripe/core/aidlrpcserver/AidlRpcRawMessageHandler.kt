package com.stripe.core.aidlrpcserver

import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult

/** Handles the raw messages of the AIDL RPC server with the given request and callback handlers. */
class AidlRpcRawMessageHandler(
    private val requestHandler: AidlRpcRequestHandler,
    private val callbackHandlerFactory: AidlRpcCallbackHandlerFactory,
    private val requestHandlerObserver: RequestHandlerObserver,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
)
