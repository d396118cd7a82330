/*
 * Turns one raw CrpcResponse into either decoded content or a TerminalException. A decode
 * IOException and a TransportError both give READER_COMMUNICATION_ERROR, and an ApplicationError
 * gives STRIPE_API_ERROR. Subclasses supply the two handlers, and onResponse calls one of them for
 * each response it matches.
 */
package com.stripe.stripeterminal.handoffclient

import com.squareup.wire.ProtoAdapter
import com.stripe.jvmcore.crpcclient.CrpcResponse
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.remotereadercontrollers.ActivateReaderInvalidApiKeyException.Companion.addInvalidApiKeyExceptionCauseIfNeeded
import java.io.IOException

/**
 * Receives the answer to one handoff request: decodes it with [adapter] and hands it to
 * [handleResponseContent], or hands the failure to [handleException] as a [TerminalException].
 */
internal abstract class HandoffAidlRpcListener<T>(private val adapter: ProtoAdapter<T>) {
    abstract fun handleResponseContent(response: T)

    abstract fun handleException(e: TerminalException)

    fun onResponse(response: CrpcResponse<ByteArray>) {
        // For an ApplicationError, the error message joins the code and the message, so code 7
        // with message "bad" gives "7: bad"; addInvalidApiKeyExceptionCauseIfNeeded may then
        // attach a cause taken from the response.
        when (response) {
            is CrpcResponse.Success -> {
                val content = try {
                    adapter.decode(response.content)
                } catch (e: IOException) {
                    // Returning here keeps handleResponseContent from running without content.
                    // Only IOException is caught, so other exceptions from decode reach the caller
                    // of onResponse.
                    return handleException(
                        TerminalException(
                            errorCode = TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR,
                            errorMessage = "Unreadable answer from the reader",
                            cause = e
                        )
                    )
                }
                handleResponseContent(content)
            }
            is CrpcResponse.ApplicationError -> handleException(
                TerminalException(
                    errorCode = TerminalException.TerminalErrorCode.STRIPE_API_ERROR,
                    errorMessage = "${response.code}: ${response.message}"
                ).addInvalidApiKeyExceptionCauseIfNeeded(response)
            )
            is CrpcResponse.TransportError -> handleException(
                TerminalException(
                    errorCode = TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR,
                    errorMessage = response.message
                )
            )
        }
    }
}
