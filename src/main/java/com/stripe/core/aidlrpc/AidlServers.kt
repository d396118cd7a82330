package com.stripe.core.aidlrpc

/** The apps' services that an AIDL RPC client binds to. */
sealed class AidlServers(val packageName: String, val className: String) {
    /** The reader app's RPC service. */
    object Reader : AidlServers("com.stripe.reader", "com.stripe.reader.ReaderRpcService")
}
