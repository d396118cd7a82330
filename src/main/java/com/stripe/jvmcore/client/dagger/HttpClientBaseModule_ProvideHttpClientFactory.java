/*
 * Dagger factory that builds an OkHttpClient from four inputs: an interceptor set, a boolean flag,
 * an optional event-listener factory and handshake certificates. The graph calls create once with
 * the module and the providers. Each later get call resolves all four providers again and passes
 * the values through the static provideHttpClient to the module's own provideHttpClient. The
 * static method is public so that generated component code can call the provision directly with
 * values it already holds.
 */
package com.stripe.jvmcore.client.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.tls.HandshakeCertificates;

public final class HttpClientBaseModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpClientBaseModule module;

  private final Provider<Set<Interceptor>> interceptorsProvider;

  private final Provider<Boolean> isCotsIncludedProvider;

  private final Provider<Optional<EventListener.Factory>> eventListenerFactoryProvider;

  private final Provider<HandshakeCertificates> certificatesProvider;

  public HttpClientBaseModule_ProvideHttpClientFactory(HttpClientBaseModule module,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<Boolean> isCotsIncludedProvider,
      Provider<Optional<EventListener.Factory>> eventListenerFactoryProvider,
      Provider<HandshakeCertificates> certificatesProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
    this.isCotsIncludedProvider = isCotsIncludedProvider;
    this.eventListenerFactoryProvider = eventListenerFactoryProvider;
    this.certificatesProvider = certificatesProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are resolved in argument order on every call. The Boolean is unboxed here, so a
    // null from its provider would throw before the module is reached.
    return provideHttpClient(module, interceptorsProvider.get(), isCotsIncludedProvider.get(), eventListenerFactoryProvider.get(), certificatesProvider.get());
  }

  public static HttpClientBaseModule_ProvideHttpClientFactory create(HttpClientBaseModule module,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<Boolean> isCotsIncludedProvider,
      Provider<Optional<EventListener.Factory>> eventListenerFactoryProvider,
      Provider<HandshakeCertificates> certificatesProvider) {
    return new HttpClientBaseModule_ProvideHttpClientFactory(module, interceptorsProvider, isCotsIncludedProvider, eventListenerFactoryProvider, certificatesProvider);
  }

  public static OkHttpClient provideHttpClient(HttpClientBaseModule instance,
      Set<Interceptor> interceptors, boolean isCotsIncluded,
      Optional<EventListener.Factory> eventListenerFactory, HandshakeCertificates certificates) {
    // Throws a NullPointerException if the module returns null, instead of letting null enter the
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(interceptors, isCotsIncluded, eventListenerFactory, certificates));
  }
}
