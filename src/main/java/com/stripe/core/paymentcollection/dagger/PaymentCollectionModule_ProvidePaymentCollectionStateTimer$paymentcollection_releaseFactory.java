/*
 * Builds the payment-collection state timer for Dagger from a coroutine scope, a timeout supplier
 * and a logger factory, all taken from providers. The factory only stores the providers, and get()
 * resolves all three in that order on every call. It then passes them to
 * PaymentCollectionModule.INSTANCE through the static provide method, which rejects a null result
 * with checkNotNullFromProvides.
 */
package com.stripe.core.paymentcollection.dagger;

import com.stripe.core.paymentcollection.PaymentCollectionStateTimer;
import com.stripe.core.paymentcollection.PaymentCollectionTimeoutSupplier;
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PaymentCollectionModule_ProvidePaymentCollectionStateTimer$paymentcollection_releaseFactory implements Factory<PaymentCollectionStateTimer> {
  /**
   * The scope is resolved on each get(), so its lifetime and sharing come from whatever binds the
   * provider.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<PaymentCollectionTimeoutSupplier> timeoutSupplierProvider;

  private final Provider<LoggerFactory> loggerFactoryProvider;

  public PaymentCollectionModule_ProvidePaymentCollectionStateTimer$paymentcollection_releaseFactory(
      Provider<CoroutineScope> scopeProvider,
      Provider<PaymentCollectionTimeoutSupplier> timeoutSupplierProvider,
      Provider<LoggerFactory> loggerFactoryProvider) {
    this.scopeProvider = scopeProvider;
    this.timeoutSupplierProvider = timeoutSupplierProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public PaymentCollectionStateTimer get() {
    // No caching happens here: two calls give two module invocations.
    return providePaymentCollectionStateTimer$paymentcollection_release(scopeProvider.get(), timeoutSupplierProvider.get(), loggerFactoryProvider.get());
  }

  /**
   * Creates a new factory each time; unlike the timeout-supplier factory, this one cannot be a
   * shared instance because it holds providers.
   */
  public static PaymentCollectionModule_ProvidePaymentCollectionStateTimer$paymentcollection_releaseFactory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<PaymentCollectionTimeoutSupplier> timeoutSupplierProvider,
      Provider<LoggerFactory> loggerFactoryProvider) {
    return new PaymentCollectionModule_ProvidePaymentCollectionStateTimer$paymentcollection_releaseFactory(scopeProvider, timeoutSupplierProvider, loggerFactoryProvider);
  }

  /**
   * Entry point for callers holding resolved values; the module result must be non-null or
   * Dagger's precondition throws.
   */
  public static PaymentCollectionStateTimer providePaymentCollectionStateTimer$paymentcollection_release(
      CoroutineScope scope, PaymentCollectionTimeoutSupplier timeoutSupplier,
      LoggerFactory loggerFactory) {
    return Preconditions.checkNotNullFromProvides(PaymentCollectionModule.INSTANCE.providePaymentCollectionStateTimer$paymentcollection_release(scope, timeoutSupplier, loggerFactory));
  }
}
