package com.stripe.core.aidlrpcserver

/** Observes the requests that the AIDL RPC server handles. */
interface RequestHandlerObserver
