/*
 * Wraps AidlWireClient for the handoff path: it binds to an AidlServers server, sends encoded
 * requests, and registers or clears the HandoffRpcCallbackListener of a service. Responses go to
 * the given HandoffAidlRpcListener's onResponse, which does the decoding.
 */
package com.stripe.stripeterminal.handoffclient

import com.squareup.wire.Message
import com.stripe.core.aidlrpc.AidlServers
import com.stripe.core.aidlrpc.AidlServices
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.wirecrpc.AidlWireClient

/** Sends the handoff controller's requests to the reader app and routes its updates. */
internal class HandoffRpcClient(
    private val wireClient: AidlWireClient,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
) {
    fun bindToService(server: AidlServers) {
        // A failed bind is only logged with the server's class name, and the method returns
        // normally either way.
        if (!wireClient.bind(server)) {
            logger.e("bindToService failed", "server" to server.className)
        }
    }

    fun unbindFromService() = wireClient.unbind()

    /** Sends [request] to [method]; [listener] gets the decoded response or the failure. */
    fun makeRequest(
        service: AidlServices.ReaderService,
        method: String,
        request: Message<*, *>,
        listener: HandoffAidlRpcListener<*>,
    ) {
        logger.d("makeRequest", "method" to method)
        // The request is encoded to bytes here, and the listener's bound onResponse gets the raw
        // response.
        wireClient.makeRequest(service, method, request.encode(), listener::onResponse)
    }

    fun setUpdateListener(service: AidlServices.ReaderService, listener: HandoffRpcCallbackListener) =
        wireClient.setUpdateListener(service, listener)

    /**
     * Passing null removes the listener set for this service.
     */
    fun clearUpdateListener(service: AidlServices.ReaderService) =
        wireClient.setUpdateListener(service, null)
}
