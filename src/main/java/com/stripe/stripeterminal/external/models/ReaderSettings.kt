package com.stripe.stripeterminal.external.models

/** The reader's settings. */
data class ReaderSettings(val textToSpeechViaSpeakers: Boolean)
