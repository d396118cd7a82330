package com.stripe.core.accessibility

import com.stripe.core.accessibility.api.AccessibilityListenerWrapper

/**
 * Keeps the listeners that accessibility events are delivered to.
 */
interface AccessibilityListenerRegistry {
    fun registerListener(listenerWrapper: AccessibilityListenerWrapper)
    fun unregisterListener(listenerWrapper: AccessibilityListenerWrapper)
}
