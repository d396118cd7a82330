package com.stripe.jvmcore.storage

/** The app's shared preferences. */
class SharedPrefs
