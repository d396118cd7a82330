/*
 * Builds the payment collection's timeout supplier, its state timer and its state machine as
 * Dagger bindings. The supplier is handed to the timer, and the timer to the state machine, so
 * asking for the state machine also makes the other two. The timer gets a logger created for its
 * own class. None of the providers carries a scope annotation, so each injection gets new objects.
 */
package com.stripe.core.paymentcollection.dagger

import com.stripe.core.paymentcollection.PaymentCollectionEventDelegate
import com.stripe.core.paymentcollection.PaymentCollectionStateMachine
import com.stripe.core.paymentcollection.PaymentCollectionStateTimer
import com.stripe.core.paymentcollection.PaymentCollectionTimeoutSupplier
import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine
import com.stripe.core.paymentcollection.metrics.EventLoggers
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

/** Bindings of the payment collection. */
@Module
object PaymentCollectionModule {
    /**
     * Takes no arguments. Each request for a supplier makes a new one, and the timer provider
     * below receives it.
     */
    @Provides
    @JvmName("providePaymentCollectionTimeoutSupplier\$paymentcollection_release")
    internal fun providePaymentCollectionTimeoutSupplier(): PaymentCollectionTimeoutSupplier =
        PaymentCollectionTimeoutSupplier()

    /** The timer, with a logger of its own made by [loggerFactory]. */
    @Provides
    @JvmName("providePaymentCollectionStateTimer\$paymentcollection_release")
    internal fun providePaymentCollectionStateTimer(
        scope: CoroutineScope,
        timeoutSupplier: PaymentCollectionTimeoutSupplier,
        loggerFactory: LoggerFactory,
    ): PaymentCollectionStateTimer =
        PaymentCollectionStateTimer(scope, timeoutSupplier, loggerFactory.create(PaymentCollectionStateTimer::class.java))

    /**
     * The state machine gets the timer built above. It takes the MOTO flag as a plain Boolean,
     * which is fixed when the machine is made, unlike the flags that the coordinator reads through
     * providers.
     */
    @Provides
    @JvmName("providePaymentCollectionStateMachine\$paymentcollection_release")
    internal fun providePaymentCollectionStateMachine(
        eventDelegate: PaymentCollectionEventDelegate,
        eventLoggers: EventLoggers,
        timer: PaymentCollectionStateTimer,
        motoTransactionsEnabled: Boolean,
        manualEntryStateMachine: ManualEntryStateMachine,
    ): PaymentCollectionStateMachine =
        PaymentCollectionStateMachine(eventDelegate, eventLoggers, timer, motoTransactionsEnabled, manualEntryStateMachine)
}
