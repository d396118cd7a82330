package com.stripe.stripeterminal.external.models

/** Options for cancelling a setup intent. */
class SetupIntentCancellationParameters
