package com.stripe.core.aidlrpcserver

/** Makes the handlers for the callbacks of the AIDL RPC server. */
interface AidlRpcCallbackHandlerFactory
