package com.stripe.core.paymentcollection

import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import kotlinx.coroutines.CoroutineScope

/** Times the states of the payment collection in [scope], with the timeouts of [timeoutSupplier]. */
class PaymentCollectionStateTimer(
    private val scope: CoroutineScope,
    private val timeoutSupplier: PaymentCollectionTimeoutSupplier,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
)
