package com.stripe.core.aidlrpc

/** The services that AIDL RPC requests are addressed to, each by the name the server knows it by. */
object AidlServices {
    sealed class ReaderService(val serviceName: String) {
        /** The reader app's service for POS apps that hand payments off to it. */
        object HandoffService : ReaderService("HandoffService")
    }
}
