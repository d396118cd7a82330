/*
 * Checks that the Dagger provider for the root certificates, given a
 * PreInstalledCertificatesTrustProvider, returns exactly the two roots whose subject names are
 * listed. The last assertion requires the trust provider to hold at least one certificate outside
 * that set, which shows the provider picks certificates out rather than passing all of them
 * through.
 */
package com.stripe.jvmcore.httptls.dagger

import com.stripe.jvmcore.httptls.PreInstalledCertificatesTrustProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpTlsModuleTest {
    @Test
    fun letsEncryptRootsAreTheIsrgOnesAmongThePreInstalled() {
        val trustProvider = PreInstalledCertificatesTrustProvider()
        val roots = HttpTlsModule_ProvideLetsEncryptRootCertsFactory.create { trustProvider }.get()
        assertEquals(
            setOf(
                "CN=ISRG Root X1,O=Internet Security Research Group,C=US",
                "CN=ISRG Root X2,O=Internet Security Research Group,C=US",
            ),
            roots.map { it.subjectX500Principal.name }.toSet(),
        )
        assertTrue(trustProvider.certificates.any { it !in roots })
    }
}
