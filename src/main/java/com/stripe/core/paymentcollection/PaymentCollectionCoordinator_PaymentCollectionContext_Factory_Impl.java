/*
 * Implements PaymentCollectionContext.Factory by forwarding each create(listener, amount, type)
 * call to a delegate factory's get with the same three values. Listener, amount and transaction
 * type are known only at runtime, while the delegate supplies everything else. Both static methods
 * wrap one new Impl in an InstanceFactory, so every injection through the returned provider
 * receives that same factory object. One static method returns a javax.inject.Provider and the
 * other a dagger.internal.Provider.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.hardware.paymentcollection.TransactionType;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator.PaymentCollectionContext;
import com.stripe.jvmcore.currency.Amount;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl implements PaymentCollectionContext.Factory {
  private final PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory;

  // Package-private, so outside code obtains this factory through the static methods rather than
  // by constructing it.
  PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl(
      PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PaymentCollectionContext create(PaymentCollectionListener listener, Amount amount,
      TransactionType type) {
    // Arguments are forwarded positionally and unchanged. Each call yields whatever context the
    // delegate builds, with no caching here.
    return delegateFactory.get(listener, amount, type);
  }

  public static Provider<PaymentCollectionContext.Factory> create(
      PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory) {
    return InstanceFactory.create(new PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl(delegateFactory));
  }

  // Identical to create() apart from the Provider type it returns.
  public static dagger.internal.Provider<PaymentCollectionContext.Factory> createFactoryProvider(
      PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory) {
    return InstanceFactory.create(new PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl(delegateFactory));
  }
}
