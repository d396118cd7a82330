package com.stripe.core.transaction

/** Holds the settings of transactions. */
class SettingsRepository
