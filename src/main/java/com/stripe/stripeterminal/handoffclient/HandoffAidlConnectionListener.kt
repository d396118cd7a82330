/*
 * Logs the AIDL service connection events. A disconnect also clears the reader held in the shared
 * TerminalStatusManager, which is the only state this class changes.
 */
package com.stripe.stripeterminal.handoffclient

import com.stripe.core.aidlrpcclient.AidlConnectionListener
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.stripeterminal.internal.common.TerminalStatusManager

/**
 * Reports the reader service connection to [terminalStatusManager]: once the service is gone,
 * no reader is connected.
 */
internal class HandoffAidlConnectionListener(
    private val terminalStatusManager: TerminalStatusManager,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
) : AidlConnectionListener {
    override fun onConnected() {
        logger.i("onConnected")
    }

    override fun onDisconnected() {
        // The reader is logged before it is cleared; with the two lines swapped, the log would
        // always show null.
        logger.i("onDisconnected", "connectedReader" to terminalStatusManager.connectedReader)
        terminalStatusManager.connectedReader = null
    }
}
