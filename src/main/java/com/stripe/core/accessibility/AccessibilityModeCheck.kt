/*
 * Exposes two read-only flags: accessible PIN support and whether accessibility mode is active.
 */
package com.stripe.core.accessibility

interface AccessibilityModeCheck {
    val isAccessiblePinSupported: Boolean
    val isAccessibilityModeActive: Boolean
}
