/*
 * Builds the payment-collection state machine for Dagger by taking one value from each of five
 * providers and handing them to the PaymentCollectionModule singleton. The providers are only
 * stored when the factory is constructed, and nothing is resolved until get() runs. Each get()
 * call then resolves them in a fixed order: event delegate, event loggers, timer, MOTO flag,
 * manual-entry machine. The static provide method is the shared last step for both paths, and its
 * result goes through checkNotNullFromProvides, so a null from the module throws instead of
 * becoming a binding.
 */
package com.stripe.core.paymentcollection.dagger;

import com.stripe.core.paymentcollection.PaymentCollectionEventDelegate;
import com.stripe.core.paymentcollection.PaymentCollectionStateMachine;
import com.stripe.core.paymentcollection.PaymentCollectionStateTimer;
import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;
import com.stripe.core.paymentcollection.metrics.EventLoggers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentCollectionModule_ProvidePaymentCollectionStateMachine$paymentcollection_releaseFactory implements Factory<PaymentCollectionStateMachine> {
  /**
   * Each provider stays unresolved until get() is called.
   */
  private final Provider<PaymentCollectionEventDelegate> eventDelegateProvider;

  private final Provider<EventLoggers> eventLoggersProvider;

  private final Provider<PaymentCollectionStateTimer> timerProvider;

  /**
   * Unboxed to the boolean parameter inside get(), so a null Boolean from this provider throws
   * NullPointerException before the module is reached.
   */
  private final Provider<Boolean> motoTransactionsEnabledProvider;

  private final Provider<ManualEntryStateMachine> manualEntryStateMachineProvider;

  public PaymentCollectionModule_ProvidePaymentCollectionStateMachine$paymentcollection_releaseFactory(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider,
      Provider<EventLoggers> eventLoggersProvider, Provider<PaymentCollectionStateTimer> timerProvider,
      Provider<Boolean> motoTransactionsEnabledProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    this.eventDelegateProvider = eventDelegateProvider;
    this.eventLoggersProvider = eventLoggersProvider;
    this.timerProvider = timerProvider;
    this.motoTransactionsEnabledProvider = motoTransactionsEnabledProvider;
    this.manualEntryStateMachineProvider = manualEntryStateMachineProvider;
  }

  @Override
  public PaymentCollectionStateMachine get() {
    // The factory keeps no instance, so each call asks every provider again; whether the values
    // are shared depends on how those providers are scoped.
    return providePaymentCollectionStateMachine$paymentcollection_release(eventDelegateProvider.get(), eventLoggersProvider.get(), timerProvider.get(), motoTransactionsEnabledProvider.get(), manualEntryStateMachineProvider.get());
  }

  /**
   * Only wraps the providers and does not call any of them.
   */
  public static PaymentCollectionModule_ProvidePaymentCollectionStateMachine$paymentcollection_releaseFactory create(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider,
      Provider<EventLoggers> eventLoggersProvider, Provider<PaymentCollectionStateTimer> timerProvider,
      Provider<Boolean> motoTransactionsEnabledProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    return new PaymentCollectionModule_ProvidePaymentCollectionStateMachine$paymentcollection_releaseFactory(eventDelegateProvider, eventLoggersProvider, timerProvider, motoTransactionsEnabledProvider, manualEntryStateMachineProvider);
  }

  /**
   * Callers that already hold resolved values can use this directly and skip the providers; it
   * adds only the null check.
   */
  public static PaymentCollectionStateMachine providePaymentCollectionStateMachine$paymentcollection_release(
      PaymentCollectionEventDelegate eventDelegate, EventLoggers eventLoggers,
      PaymentCollectionStateTimer timer, boolean motoTransactionsEnabled,
      ManualEntryStateMachine manualEntryStateMachine) {
    return Preconditions.checkNotNullFromProvides(PaymentCollectionModule.INSTANCE.providePaymentCollectionStateMachine$paymentcollection_release(eventDelegate, eventLoggers, timer, motoTransactionsEnabled, manualEntryStateMachine));
  }
}
