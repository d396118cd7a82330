/*
 * Flags a TerminalException as caused by an invalid API key when the cRPC application error's
 * message starts with a fixed prefix. It keeps the original code and message and attaches this
 * exception, named after the error code, as the cause.
 */
package com.stripe.stripeterminal.internal.common.remotereadercontrollers

import com.stripe.jvmcore.crpcclient.CrpcResponse
import com.stripe.stripeterminal.external.models.TerminalException

class ActivateReaderInvalidApiKeyException(
    val codeAsMessage: String,
) : Exception(codeAsMessage) {
    companion object {
        private const val ERROR_MESSAGE_PREFIX = "Invalid API Key provided:"

        fun TerminalException.addInvalidApiKeyExceptionCauseIfNeeded(
            error: CrpcResponse.ApplicationError<*>
        ): TerminalException {
            return when {
                // Any other message returns the receiver unchanged.
                error.message.startsWith(ERROR_MESSAGE_PREFIX) ->
                    TerminalException(
                        errorCode = this.errorCode,
                        errorMessage = this.errorMessage,
                        cause = ActivateReaderInvalidApiKeyException(error.code.name),
                    )
                else -> this
            }
        }
    }
}
