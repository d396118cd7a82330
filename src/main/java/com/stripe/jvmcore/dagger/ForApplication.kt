package com.stripe.jvmcore.dagger

import javax.inject.Qualifier

/** Qualifies the application context. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
