/*
 * Checks AccessibilityResult.toResult: Success maps to a successful Result, while
 * LanguageNotInstalled and Unknown map to failures. A failure holds an AccessibilityError that
 * carries the original value. failedWith matches only the exception type actually held.
 */
package com.stripe.core.accessibility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccessibilityResultTest {
    @Test
    fun successIsSuccessAndEveryOtherResultFailsCarryingIt() {
        val ok = AccessibilityResult.Success.toResult()
        assertTrue(ok.isSuccess)
        assertFalse(ok.failedWith<AccessibilityException.AccessibilityError>())

        val failed = AccessibilityResult.LanguageNotInstalled.toResult()
        assertTrue(failed.failedWith<AccessibilityException.AccessibilityError>())
        assertFalse(failed.failedWith<AccessibilityException.AccessibilityServiceNotConnected>())
        assertEquals(
            AccessibilityResult.LanguageNotInstalled,
            (failed.exceptionOrNull() as AccessibilityException.AccessibilityError).error
        )
        assertTrue(AccessibilityResult.Unknown.toResult().isFailure)
    }
}
