package com.stripe.core.featureflag.dagger

import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.proto.model.config.ReaderFeatureFlags
import dagger.Module
import dagger.Provides

/** Turns the reader's feature flags into the single flags that other objects are given. */
@Module
class FeatureFlagModule {
    /** Whether the reader's flags turn pre-dip off. */
    @Provides
    fun providesDisablePredip(readerFeatureFlags: ReaderFeatureFlags): Boolean =
        readerFeatureFlags.disable_predip

    /** Whether tap to pay reconnects by itself, as the repository's flags say now. */
    @Provides
    fun providesTtpAutoReconnectEnabledFeatureFlag(featureFlagsRepository: FeatureFlagsRepository): Boolean =
        featureFlagsRepository.ttpAutoReconnectEnabled
}
