package com.stripe.jvmcore.hardware.status

/** The audible cues the reader can play. */
enum class AudioAlertType {
    SUCCESS,
    ALERT,
}
