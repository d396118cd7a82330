/*
 * Handles pushed reader updates by method name, each in its own coroutine launched in scope, so
 * onUpdate returns before the content is decoded. Only the feature-flag update changes state: it
 * replaces the whole ReaderFeatureFlags in FeatureFlagsRepository, which ttpAutoReconnectEnabled
 * then reads. Every other method name is logged at debug level and dropped.
 */
package com.stripe.stripeterminal.handoffclient

import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.jvmcore.offlinemode.readerevent.ReaderEventContracts
import com.stripe.jvmcore.offlinemode.repositories.OfflineStatusDetailsListener
import com.stripe.proto.model.config.ReaderFeatureFlags
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.remotereadercontrollers.ReaderActivator
import com.stripe.wirecrpc.AidlWireClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the updates that the reader app pushes while connected and handles each in [scope].
 * The reader's feature flags go to [featureFlagsRepository]; other updates are logged.
 */
@Suppress("UnusedPrivateProperty")
internal class HandoffRpcCallbackListener(
    private val scope: CoroutineScope,
    private val terminalStatusManager: TerminalStatusManager,
    private val offlineStatusDetailsListener: OfflineStatusDetailsListener,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
    private val eventsListener: ReaderEventContracts.Listener,
    private val readerActivator: ReaderActivator,
    private val featureFlagsRepository: FeatureFlagsRepository,
) : AidlWireClient.UpdateListener {
    companion object {
        /**
         * This must match the update's method name exactly; any other spelling falls to the
         * logging branch.
         */
        const val UPDATE_READER_FEATURE_FLAGS = "UPDATE_READER_FEATURE_FLAGS"
    }

    override fun onUpdate(method: String, content: ByteArray) {
        scope.launch {
            when (method) {
                // A decode failure is not caught here, so it ends this coroutine and goes to the
                // scope's exception handling, and the previous flags stay in place.
                UPDATE_READER_FEATURE_FLAGS ->
                    featureFlagsRepository.readerFeatureFlags = ReaderFeatureFlags.ADAPTER.decode(content)
                else -> logger.d("onUpdate: not handled", "method" to method)
            }
        }
    }
}
