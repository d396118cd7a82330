/*
 * Dagger factory that supplies a set of X509 root certificates. On each get it resolves the
 * pre-installed-certificates trust provider and passes it to the singleton HttpTlsModule's
 * provider method. The result is checked for null before it is returned, so callers of get or of
 * the static method never see null.
 */
package com.stripe.jvmcore.httptls.dagger;

import com.stripe.jvmcore.httptls.PreInstalledCertificatesTrustProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.cert.X509Certificate;
import java.util.Set;

import javax.inject.Provider;

public final class HttpTlsModule_ProvideLetsEncryptRootCertsFactory implements Factory<Set<X509Certificate>> {
  private final Provider<PreInstalledCertificatesTrustProvider> trustProviderProvider;

  public HttpTlsModule_ProvideLetsEncryptRootCertsFactory(
      Provider<PreInstalledCertificatesTrustProvider> trustProviderProvider) {
    this.trustProviderProvider = trustProviderProvider;
  }

  @Override
  public Set<X509Certificate> get() {
    return provideLetsEncryptRootCerts(trustProviderProvider.get());
  }

  public static HttpTlsModule_ProvideLetsEncryptRootCertsFactory create(
      Provider<PreInstalledCertificatesTrustProvider> trustProviderProvider) {
    return new HttpTlsModule_ProvideLetsEncryptRootCertsFactory(trustProviderProvider);
  }

  public static Set<X509Certificate> provideLetsEncryptRootCerts(
      PreInstalledCertificatesTrustProvider trustProvider) {
    // HttpTlsModule.INSTANCE is a single shared object, so no module is stored on the factory.
    return Preconditions.checkNotNullFromProvides(HttpTlsModule.INSTANCE.provideLetsEncryptRootCerts(trustProvider));
  }
}
