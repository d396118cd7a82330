package com.stripe.jvmcore.time.dagger

import com.stripe.jvmcore.time.Clock
import dagger.Module
import dagger.Provides

/** Bindings of the time. */
@Module
class TimeModule {
    /** The system's wall clock. */
    @Provides
    fun provideClock(): Clock = Clock { System.currentTimeMillis() }
}
