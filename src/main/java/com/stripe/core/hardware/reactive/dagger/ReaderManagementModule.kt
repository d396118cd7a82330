package com.stripe.core.hardware.reactive.dagger

import com.stripe.core.hardware.ReaderManagementController
import com.stripe.core.hardware.reactive.management.ReactiveReaderManagementListener
import com.stripe.core.hardware.reactive.management.ReaderManagementHandler
import com.stripe.jvmcore.logging.HealthLoggerBuilder
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

/** Bindings of the reader's management. */
@Module
object ReaderManagementModule {
    /** The handler, with a logger of its own made by [loggerFactory]. */
    @Provides
    fun provideReaderManagementHandler(
        appScope: CoroutineScope,
        reactiveReaderManagementListener: ReactiveReaderManagementListener,
        readerManagementController: ReaderManagementController,
        healthLoggerBuilder: HealthLoggerBuilder,
        loggerFactory: LoggerFactory,
    ): ReaderManagementHandler =
        ReaderManagementHandler(
            appScope,
            reactiveReaderManagementListener,
            readerManagementController,
            healthLoggerBuilder,
            loggerFactory.create(ReaderManagementHandler::class.java),
        )
}
