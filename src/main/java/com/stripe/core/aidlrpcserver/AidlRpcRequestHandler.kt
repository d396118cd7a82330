package com.stripe.core.aidlrpcserver

/** Handles the requests that arrive over the AIDL RPC server. */
interface AidlRpcRequestHandler
