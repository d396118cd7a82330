package com.stripe.jvmcore.httptls

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.inject.Inject

/**
 * The root certificates that ship with the app, read from the PEM bundle [BUNDLE] on the class
 * path.
 */
class PreInstalledCertificatesTrustProvider @Inject constructor() {
    /** Every certificate of the bundle, in its order. */
    val certificates: List<X509Certificate> by lazy {
        val stream = checkNotNull(javaClass.getResourceAsStream(BUNDLE)) { "$BUNDLE is missing" }
        stream.use { CertificateFactory.getInstance("X.509").generateCertificates(it).map { cert -> cert as X509Certificate } }
    }

    private companion object {
        const val BUNDLE = "preinstalled_roots.pem"
    }
}
