package com.stripe.core.hardware.reactive.management

import com.stripe.core.hardware.ReaderManagementController
import com.stripe.jvmcore.logging.HealthLoggerBuilder
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import kotlinx.coroutines.CoroutineScope

/** Handles the reader's management in the app's scope, with its controller and listener. */
class ReaderManagementHandler(
    private val appScope: CoroutineScope,
    private val reactiveReaderManagementListener: ReactiveReaderManagementListener,
    private val readerManagementController: ReaderManagementController,
    private val healthLoggerBuilder: HealthLoggerBuilder,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
)
