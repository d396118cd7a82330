package com.stripe.core.accessibility

/**
 * Exceptions for the accessibility repositories, as they may only return [Result]s
 */
sealed class AccessibilityException : Exception() {
    /** The Accessibility service cannot be connected. */
    data object AccessibilityServiceNotConnected : AccessibilityException()

    /** The accessibility service is in use by another process. */
    data object AccessibilityServiceInUseByOtherProcess : AccessibilityException()

    /**
     * The accessibility service isn't installed on the device
     */
    data object AccessibilityServiceNotInstalled : AccessibilityException()

    /**
     * The accessibility service hasn't been explicitly set in the android settings to use for accessibility
     */
    data object AccessibilityServiceNotEnabled : AccessibilityException()

    /**
     * when an [AccessibilityResult] isn't [AccessibilityResult.Success]
     */
    data class AccessibilityError(val error: AccessibilityResult) : AccessibilityException()
}
