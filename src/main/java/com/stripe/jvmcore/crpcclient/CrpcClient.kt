package com.stripe.jvmcore.crpcclient

/** Client of the CRPC protocol: requests are named methods carrying encoded protos. */
interface CrpcClient {
    /** Gives the context, such as the session token, that goes with each request. */
    interface CrpcRequestContextProvider {
        /** The session token sent with each request, or null before there is a session. */
        val token: String?
    }

    /** Gives the base URL that requests are sent to. */
    interface BaseUrlProvider {
        fun getBaseUrl(): String
    }
}
