package com.stripe.jvmcore.dagger

import javax.inject.Qualifier

/** Qualifies the main-thread dispatcher. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Main
