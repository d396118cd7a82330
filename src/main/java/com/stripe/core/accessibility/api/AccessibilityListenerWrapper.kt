package com.stripe.core.accessibility.api

/**
 * Listener for events of the accessibility service: errors, and talkback sessions starting and
 * stopping on the headphones or the speaker.
 */
interface AccessibilityListenerWrapper {
    fun onError(error: Error, errorMessage: String)
    fun onHeadphoneSessionStarted()
    fun onHeadphoneSessionStopped()
    fun onSpeakerSessionStarted()
    fun onSpeakerSessionStopped()
}
