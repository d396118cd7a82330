/*
 * Supplies the payment-collection timeout supplier for Dagger with no inputs. create() always
 * returns one shared factory held in a lazily loaded holder class. Each get() still calls the
 * module, with the result null-checked.
 */
package com.stripe.core.paymentcollection.dagger;

import com.stripe.core.paymentcollection.PaymentCollectionTimeoutSupplier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentCollectionModule_ProvidePaymentCollectionTimeoutSupplier$paymentcollection_releaseFactory implements Factory<PaymentCollectionTimeoutSupplier> {
  @Override
  public PaymentCollectionTimeoutSupplier get() {
    return providePaymentCollectionTimeoutSupplier$paymentcollection_release();
  }

  public static PaymentCollectionModule_ProvidePaymentCollectionTimeoutSupplier$paymentcollection_releaseFactory create(
      ) {
    // The holder class is initialised on first access, which the JVM performs once and
    // thread-safely, so every caller gets the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static PaymentCollectionTimeoutSupplier providePaymentCollectionTimeoutSupplier$paymentcollection_release(
      ) {
    return Preconditions.checkNotNullFromProvides(PaymentCollectionModule.INSTANCE.providePaymentCollectionTimeoutSupplier$paymentcollection_release());
  }

  /**
   * Holds the single factory; the factory has no fields, so sharing it across callers carries no
   * state.
   */
  private static final class InstanceHolder {
    private static final PaymentCollectionModule_ProvidePaymentCollectionTimeoutSupplier$paymentcollection_releaseFactory INSTANCE = new PaymentCollectionModule_ProvidePaymentCollectionTimeoutSupplier$paymentcollection_releaseFactory();
  }
}
