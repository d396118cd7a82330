package com.stripe.jvmcore.restclient

/** Client of the REST API. */
interface RestClient {
    /** Gives the base URL that requests are sent to. */
    interface BaseUrlProvider {
        fun getBaseUrl(): String
    }
}
