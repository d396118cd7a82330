/*
 * Tests addInvalidApiKeyExceptionCauseIfNeeded on a STRIPE_API_ERROR exception. An UNAUTHENTICATED
 * application error whose message starts with "Invalid API Key provided:" yields an exception with
 * the same code and message plus an ActivateReaderInvalidApiKeyException cause that carries the
 * code's name. A message holding that text elsewhere gets back the very same exception.
 */
package com.stripe.stripeterminal.internal.common.remotereadercontrollers

import com.stripe.jvmcore.crpcclient.CrpcResponse
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.remotereadercontrollers.ActivateReaderInvalidApiKeyException.Companion.addInvalidApiKeyExceptionCauseIfNeeded
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ActivateReaderInvalidApiKeyExceptionTest {
    private val base = TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_ERROR, "refused")

    @Test
    fun causeIsAddedOnlyForTheInvalidApiKeyPrefix() {
        val withCause = base.addInvalidApiKeyExceptionCauseIfNeeded(
            CrpcResponse.ApplicationError<Unit>(CrpcResponse.ErrorCode.UNAUTHENTICATED, "Invalid API Key provided: sk_1")
        )
        assertEquals(base.errorCode to base.errorMessage, withCause.errorCode to withCause.errorMessage)
        assertEquals("UNAUTHENTICATED", (withCause.cause as ActivateReaderInvalidApiKeyException).codeAsMessage)
        // Here the key text follows other words, so the match is on the start of the message, not
        // a search anywhere in it.
        val other = CrpcResponse.ApplicationError<Unit>(CrpcResponse.ErrorCode.UNAUTHENTICATED, "No key: Invalid API Key provided:")
        assertSame(base, base.addInvalidApiKeyExceptionCauseIfNeeded(other))
    }
}
