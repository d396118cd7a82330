package com.stripe.core.paymentcollection

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine
import com.stripe.core.paymentcollection.metrics.EventLoggers

/** The state machine of one payment collection. */
class PaymentCollectionStateMachine(
    private val eventDelegate: PaymentCollectionEventDelegate,
    private val eventLoggers: EventLoggers,
    private val timer: PaymentCollectionStateTimer,
    private val motoTransactionsEnabled: Boolean,
    private val manualEntryStateMachine: ManualEntryStateMachine,
)
