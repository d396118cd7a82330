package com.stripe.core.hardware.reactive.management

/** Listens to the reader's management events. */
interface ReactiveReaderManagementListener
