package com.stripe.core.paymentcollection.manualentry

/** The state machine of card details entered by hand. */
class ManualEntryStateMachine
