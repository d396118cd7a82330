package com.stripe.core.device

/** The values that the app's build sets. */
class BuildValues
