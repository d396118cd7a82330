package com.stripe.jvmcore.client.dagger

import dagger.Module
import dagger.Provides
import java.util.Optional
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates

/** Bindings of the HTTP client that the app's services share. */
@Module
class HttpClientBaseModule {
    /**
     * A client that runs [interceptors] in turn, reports to [eventListenerFactory] when one is
     * bound, and trusts only the roots of [certificates] for TLS.
     */
    @Provides
    fun provideHttpClient(
        interceptors: Set<Interceptor>,
        isCotsIncluded: Boolean,
        eventListenerFactory: Optional<EventListener.Factory>,
        certificates: HandshakeCertificates,
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        interceptors.forEach { builder.addInterceptor(it) }
        eventListenerFactory.ifPresent { builder.eventListenerFactory(it) }
        return builder
            .sslSocketFactory(certificates.sslSocketFactory(), certificates.trustManager)
            .build()
    }
}
