package com.stripe.stripeterminal.external.models

/** The reader settings to set. */
data class ReaderSettingsParameters(val textToSpeechViaSpeakers: Boolean)
