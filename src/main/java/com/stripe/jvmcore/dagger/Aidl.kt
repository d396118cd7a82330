package com.stripe.jvmcore.dagger

import javax.inject.Qualifier

/** Qualifies the AIDL (reader service) variant of a binding. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Aidl
