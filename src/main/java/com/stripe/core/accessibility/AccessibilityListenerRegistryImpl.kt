/*
 * Fans accessibility events out to a set of listeners. The registry is itself a listener, so each
 * callback it receives is passed on to every registered wrapper in the set. A read-write lock
 * guards the set: registering and unregistering take the write lock, and forwarding holds the read
 * lock, so several notifications can run at once but never while the set is changing.
 */
package com.stripe.core.accessibility

import com.stripe.core.accessibility.api.AccessibilityListenerWrapper
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

typealias AccessibilityListener = AccessibilityListenerWrapper

class AccessibilityListenerRegistryImpl(
    listeners: Set<AccessibilityListenerWrapper> = emptySet()
) : AccessibilityListenerWrapper,
    AccessibilityListenerRegistry {
    private val lock = ReentrantReadWriteLock()
    /**
     * The passed set is copied into a mutable set, so later changes don't touch it. Adding a
     * wrapper that is already registered keeps only one entry.
     */
    private val listeners = listeners.toMutableSet()

    private inline fun withWriteLock(block: () -> Unit) {
        lock.writeLock().withLock {
            block()
        }
    }

    private inline fun withReadLock(block: () -> Unit) {
        lock.readLock().withLock {
            block()
        }
    }

    override fun registerListener(listenerWrapper: AccessibilityListenerWrapper) = withWriteLock {
        listeners.add(listenerWrapper)
    }

    override fun unregisterListener(listenerWrapper: AccessibilityListenerWrapper) = withWriteLock {
        listeners.remove(listenerWrapper)
    }

    /**
     * Callbacks run while the read lock is held. A listener that registers or unregisters from
     * inside a callback on the same thread would block, because a read lock can't be upgraded to a
     * write lock.
     */
    private fun notifyAll(callback: AccessibilityListener.() -> Unit) = withReadLock {
        listeners.forEach(callback)
    }

    override fun onError(error: Error, errorMessage: String) {
        notifyAll { onError(error, errorMessage) }
    }

    override fun onHeadphoneSessionStarted() {
        notifyAll { onHeadphoneSessionStarted() }
    }

    override fun onHeadphoneSessionStopped() {
        notifyAll { onHeadphoneSessionStopped() }
    }

    override fun onSpeakerSessionStarted() {
        notifyAll { onSpeakerSessionStarted() }
    }

    override fun onSpeakerSessionStopped() {
        notifyAll { onSpeakerSessionStopped() }
    }
}
