package com.stripe.jvmcore.httptls.dagger

import com.stripe.jvmcore.httptls.PreInstalledCertificatesTrustProvider
import dagger.Module
import dagger.Provides
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/** Bindings of the TLS trust. */
@Module
object HttpTlsModule {
    /** The organisation attribute, in RFC 2253 form, of the issuer of Let's Encrypt's roots. */
    private const val LETS_ENCRYPT_ISSUER = "O=Internet Security Research Group"

    /** The pre-installed roots that Let's Encrypt's issuer, ISRG, issued. */
    @Provides
    fun provideLetsEncryptRootCerts(trustProvider: PreInstalledCertificatesTrustProvider): Set<X509Certificate> =
        trustProvider.certificates.filter { LETS_ENCRYPT_ISSUER in attributes(it.issuerX500Principal) }.toSet()

    /** The name's attributes, split at the commas that are not escaped. */
    private fun attributes(principal: X500Principal): List<String> =
        principal.getName(X500Principal.RFC2253).split(Regex("""(?<!\\),"""))
}
