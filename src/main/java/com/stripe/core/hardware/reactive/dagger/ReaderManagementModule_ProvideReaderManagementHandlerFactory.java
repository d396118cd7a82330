/*
 * Builds a ReaderManagementHandler for Dagger from five dependencies: an app CoroutineScope, a
 * reactive management listener, a ReaderManagementController, a health logger builder and a logger
 * factory. Each get() resolves all five providers and forwards them to
 * ReaderManagementModule.INSTANCE.provideReaderManagementHandler. The result is checked for null
 * before it is returned. Because the module is reached through its static INSTANCE, this factory
 * holds no module field, unlike factories that take a module argument.
 */
package com.stripe.core.hardware.reactive.dagger;

import com.stripe.core.hardware.ReaderManagementController;
import com.stripe.core.hardware.reactive.management.ReactiveReaderManagementListener;
import com.stripe.core.hardware.reactive.management.ReaderManagementHandler;
import com.stripe.jvmcore.logging.HealthLoggerBuilder;
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class ReaderManagementModule_ProvideReaderManagementHandlerFactory implements Factory<ReaderManagementHandler> {
  // Providers are stored unresolved, so nothing is created until get() runs.
  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider;

  private final Provider<ReaderManagementController> readerManagementControllerProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<LoggerFactory> loggerFactoryProvider;

  public ReaderManagementModule_ProvideReaderManagementHandlerFactory(
      Provider<CoroutineScope> appScopeProvider,
      Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider,
      Provider<ReaderManagementController> readerManagementControllerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<LoggerFactory> loggerFactoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.reactiveReaderManagementListenerProvider = reactiveReaderManagementListenerProvider;
    this.readerManagementControllerProvider = readerManagementControllerProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public ReaderManagementHandler get() {
    // Resolves every provider on each call, in parameter order, then delegates to the static
    // method. Any scoping or reuse of the handler depends on how this factory is wrapped, not on
    // this code.
    return provideReaderManagementHandler(appScopeProvider.get(), reactiveReaderManagementListenerProvider.get(), readerManagementControllerProvider.get(), healthLoggerBuilderProvider.get(), loggerFactoryProvider.get());
  }

  public static ReaderManagementModule_ProvideReaderManagementHandlerFactory create(
      Provider<CoroutineScope> appScopeProvider,
      Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider,
      Provider<ReaderManagementController> readerManagementControllerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<LoggerFactory> loggerFactoryProvider) {
    return new ReaderManagementModule_ProvideReaderManagementHandlerFactory(appScopeProvider, reactiveReaderManagementListenerProvider, readerManagementControllerProvider, healthLoggerBuilderProvider, loggerFactoryProvider);
  }

  // Argument order must match the module method's signature exactly, since create(), the
  // constructor and get() all pass the same five values positionally.
  public static ReaderManagementHandler provideReaderManagementHandler(CoroutineScope appScope,
      ReactiveReaderManagementListener reactiveReaderManagementListener,
      ReaderManagementController readerManagementController,
      HealthLoggerBuilder healthLoggerBuilder, LoggerFactory loggerFactory) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // handler never reaches the graph.
    return Preconditions.checkNotNullFromProvides(ReaderManagementModule.INSTANCE.provideReaderManagementHandler(appScope, reactiveReaderManagementListener, readerManagementController, healthLoggerBuilder, loggerFactory));
  }
}
