/*
 * Tests the OkHttpClient that the generated Dagger factory for HttpClientBaseModule builds. The
 * factory gets a set holding one answering interceptor, a provider returning false, an optional
 * event listener factory, and handshake certificates that trust one freshly made root. One test
 * sends a request through the client and counts how often the listener factory is used. The other
 * takes the client's trust manager and checks a chain signed by that root against a self-signed
 * certificate.
 */
package com.stripe.jvmcore.client.dagger

import java.security.cert.CertificateException
import java.util.Optional
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HttpClientBaseModuleTest {
    /**
     * certificateAuthority(0) makes root a CA that may sign leaf certificates directly but allows
     * no intermediate CA below it, which is all the leaf built in the trust test needs.
     */
    private val root = HeldCertificate.Builder().certificateAuthority(0).build()
    private val certificates = HandshakeCertificates.Builder().addTrustedCertificate(root.certificate).build()

    /** Answers every call itself, so no call reaches the network. */
    private val interceptor = Interceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("intercepted")
            .body("".toResponseBody()).build()
    }

    /**
     * Each call builds a new client through the factory. The lambdas stand in as the Provider
     * arguments, in the order create takes them.
     */
    private fun client(listeners: Optional<EventListener.Factory>): OkHttpClient =
        HttpClientBaseModule_ProvideHttpClientFactory.create(
            HttpClientBaseModule(), { setOf(interceptor) }, { false }, { listeners }, { certificates }
        ).get()

    private fun call(client: OkHttpClient) = client.newCall(Request.Builder().url("https://localhost/").build()).execute().code

    @Test
    fun clientRunsTheInterceptorsAndTheEventListenerWhenOneIsBound() {
        var created = 0
        // created counts the listener factory's uses, and one request on one client must give
        // exactly 1. The second request shows that an empty Optional still yields a working
        // client.
        assertEquals(204, call(client(Optional.of(EventListener.Factory { created++; EventListener.NONE }))))
        assertEquals(1, created)
        assertEquals(204, call(client(Optional.empty())))
    }

    @Test
    fun clientTrustsOnlyTheGivenRoots() {
        val trustManager = client(Optional.empty()).x509TrustManager!!
        val leaf = HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName("localhost").build()
        // The chain goes leaf first, then root. checkServerTrusted returns quietly only if the
        // chain leads to a trusted root. The authType names an ECDSA key exchange because
        // HeldCertificate makes ECDSA keys unless told otherwise.
        trustManager.checkServerTrusted(arrayOf(leaf.certificate, root.certificate), "ECDHE_ECDSA")
        // stranger is self-signed and not signed by root, so its one-certificate chain must make
        // checkServerTrusted throw.
        val stranger = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        assertThrows(CertificateException::class.java) {
            trustManager.checkServerTrusted(arrayOf(stranger.certificate), "ECDHE_ECDSA")
        }
    }
}
