package com.stripe.jvmcore.environment

/** Gives the environment (such as production or test) that the app talks to. */
interface EnvironmentProvider
