/*
 * Lists the status codes that an accessibility call can report. It also turns them into Kotlin
 * Results: only Success becomes a successful Result<Unit>. Every other value becomes a failure.
 */
package com.stripe.core.accessibility

/**
 * Default results for Accessibility.
 */
enum class AccessibilityResult {
    Unknown,
    ActiveSessionNotFound,
    AlwaysOnActive,
    ApplyModeNotSupported,
    EmptyMessage,
    HeadphonesNotConnected,
    InternalError,
    InvalidSettingsFormat,
    JawsKioskNotFound,
    LanguageInUse,
    LanguageNotInstalled,
    LanguageNotSupported,
    MandatoryLanguage,
    MethodInUse,
    MethodNotAllowed,
    MethodNotSupported,
    NoData,
    NoPausedSessionFound,
    PrivacyScreenDisabled,
    PrivacyScreenEnabled,
    ServiceConnectionDenied,
    ServiceNotConnected,
    ServiceUnableToBind,
    SessionAlreadyActive,
    SessionAlreadyPaused,
    SessionNotReady,
    SettingsFileNotFound,
    SpeakTypeNotSupported,
    Success,
    WriteError;

    /**
     * if the accessibility result isn't a success, it's enclosed in an exception
     */
    fun toResult(): Result<Unit> = if (this == Success) {
        Result.success(Unit)
    } else {
        // For example, LanguageNotInstalled.toResult() fails with
        // AccessibilityError(LanguageNotInstalled), which
        // failedWith<AccessibilityException.AccessibilityError>() detects.
        Result.failure(AccessibilityException.AccessibilityError(this))
    }
}
