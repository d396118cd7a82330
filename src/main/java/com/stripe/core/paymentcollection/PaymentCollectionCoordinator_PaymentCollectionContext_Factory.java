package com.stripe.core.paymentcollection;

import com.stripe.core.hardware.paymentcollection.TransactionType;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator.PaymentCollectionContext;
import com.stripe.jvmcore.currency.Amount;

/**
 * Delegate of the assisted PaymentCollectionContext factory: the context has no injected
 * dependencies, so get() builds it from the three values given at the call alone.
 */
public final class PaymentCollectionCoordinator_PaymentCollectionContext_Factory {
  public PaymentCollectionContext get(PaymentCollectionListener listener, Amount amount,
      TransactionType type) {
    return newInstance(listener, amount, type);
  }

  public static PaymentCollectionCoordinator_PaymentCollectionContext_Factory create() {
    return new PaymentCollectionCoordinator_PaymentCollectionContext_Factory();
  }

  public static PaymentCollectionContext newInstance(PaymentCollectionListener listener,
      Amount amount, TransactionType type) {
    return new PaymentCollectionContext(listener, amount, type);
  }
}
