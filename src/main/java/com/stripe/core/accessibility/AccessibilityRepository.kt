package com.stripe.core.accessibility

import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

/**
 * This repository gives methods to interact with the accessibility service.
 */
interface AccessibilityRepository : AccessibilityModeCheck {
    /**
     * Initialize the accessibility service.
     */
    fun init()

    /**
     * Update the locale used by the accessibility service.
     *
     * @param locale the language to switch the accessibility service to.
     *
     * @return `true` if the locale update was successful.
     * Use [AccessibilityResult.toResult] to return a [Result] for the accessibility calls
     */
    suspend fun updateLanguage(locale: Locale): Boolean

    /**
     * Get the installed languages for the accessibility service.
     */
    suspend fun getInstalledLanguages(): List<Locale>

    /**
     * Read out the message given to the speaker for instruction purposes.
     *
     * @param message The instructional message to read to the user.
     *
     * @return `true` if the message was properly read and `false` otherwise.
     * Use [AccessibilityResult.toResult] to return a [Result] for the accessibility calls
     */
    suspend fun speakInstructionalMessage(
        message: String,
        processingMode: ProcessingMode
    ): Boolean

    /**
     * Removes the specified language.
     *
     * @return `true` if language with the given locale could be removed.
     */
    suspend fun removeLanguage(locale: Locale): Boolean

    /**
     * Start speaker session for the accessibility service.
     * Use [AccessibilityResult.toResult] to return a [Result] for the accessibility calls
     */
    suspend fun startSpeakerSession(): Result<TalkbackSessionType>

    /**
     * Stop speaker session for the accessibility service.
     */
    suspend fun stopSpeakerSession(): Result<TalkbackSessionType>

    /**
     * Install accessibility settings to configure the accessibility service.
     *
     * Use [AccessibilityResult.toResult] to return a [Result] for the accessibility calls
     */
    suspend fun applySettings(
        version: String,
        file: File,
        mode: ApplySettingMode
    ): Boolean

    /**
     * Get whether the accessibility application is installed.
     */
    suspend fun isAccessibilityApplicationInstalled(): Boolean

    /**
     * Get whether the accessibility application is installed and connected.
     */
    suspend fun isAccessibilityApplicationInstalledAndConnected(): Boolean

    /**
     * Whether a talkback session is currently active.
     */
    val isTalkbackSessionActive: StateFlow<Boolean>
    /**
     * The kind of talkback session, published as a StateFlow so collectors always see the latest
     * value.
     */
    val talkbackSessionType: StateFlow<TalkbackSessionType>

    /**
     * Get whether the current accessibility settings can be edited and applied
     * Use [AccessibilityResult.toResult] to return a [Result] for the accessibility calls
     */
    suspend fun isAccessibilitySettingsInstalled(): Boolean

    /**
     * Version of the last applied uber language pack settings file
     */
    suspend fun getLastAppliedUberLanguagePackSettingsFileVersion(): String

    /**
     * Identifiers of the JAWS Kiosk app and its talkback service, for use when checking whether
     * the service is installed or enabled.
     */
    companion object {
        const val JAWS_TALKBACK_PACKAGE = "com.freedomsci.jawskiosk"
        const val JAWS_SERVICE_ACTIVITY = "com.freedomsci.jawstalkback.accessibility.talkback.JawsTalkBackService"
    }
}

/**
 * extension function to check whether a [Result] failed with an exception of type [T]
 **/
inline fun <reified T> Result<*>.failedWith(): Boolean = if (exceptionOrNull() is T) {
    // This is true only when the result failed with an exception of type T. A successful result
    // has no exception, so it always gives false.
    true
} else {
    false
}
