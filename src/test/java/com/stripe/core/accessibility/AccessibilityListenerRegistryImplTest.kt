/*
 * Checks that AccessibilityListenerRegistryImpl forwards each of its five callbacks to the
 * registered listeners in registration order. Listeners passed to the constructor count as
 * registered. The recorders share one log, so the order across listeners is visible.
 */
package com.stripe.core.accessibility

import com.stripe.core.accessibility.api.AccessibilityListenerWrapper
import org.junit.Assert.assertEquals
import org.junit.Test

class AccessibilityListenerRegistryImplTest {
    private class Recorder(val name: String, val log: MutableList<String>) : AccessibilityListenerWrapper {
        override fun onError(error: Error, errorMessage: String) { log += "$name error $errorMessage" }
        override fun onHeadphoneSessionStarted() { log += "$name headphone started" }
        override fun onHeadphoneSessionStopped() { log += "$name headphone stopped" }
        override fun onSpeakerSessionStarted() { log += "$name speaker started" }
        override fun onSpeakerSessionStopped() { log += "$name speaker stopped" }
    }

    @Test
    fun fansOutToRegisteredListenersOnly() {
        val log = mutableListOf<String>()
        val a = Recorder("a", log)
        val b = Recorder("b", log)
        val initial = mutableSetOf<AccessibilityListenerWrapper>(a)
        val registry = AccessibilityListenerRegistryImpl(initial)
        // Clearing the passed set afterwards must not remove a, so the registry keeps its own copy
        // of the initial listeners.
        initial.clear()
        registry.registerListener(b)
        // Registering b twice must still give only one call per event.
        registry.registerListener(b)

        registry.onSpeakerSessionStarted()
        assertEquals(listOf("a speaker started", "b speaker started"), log)

        log.clear()
        // From here on only b may appear in the log.
        registry.unregisterListener(a)
        registry.onError(Error("boom"), "lost")
        registry.onHeadphoneSessionStarted()
        registry.onHeadphoneSessionStopped()
        registry.onSpeakerSessionStopped()
        assertEquals(
            listOf("b error lost", "b headphone started", "b headphone stopped", "b speaker stopped"),
            log
        )
    }
}
