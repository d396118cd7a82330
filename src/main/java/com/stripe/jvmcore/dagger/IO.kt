package com.stripe.jvmcore.dagger

import javax.inject.Qualifier

/** Qualifies the dispatcher for blocking I/O. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IO
