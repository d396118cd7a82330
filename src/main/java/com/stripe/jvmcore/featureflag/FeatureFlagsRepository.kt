package com.stripe.jvmcore.featureflag

import com.stripe.proto.model.config.ReaderFeatureFlags

/** Holds the feature flags last reported for the reader; every flag is off until they are set. */
class FeatureFlagsRepository {
    @Volatile
    var readerFeatureFlags: ReaderFeatureFlags = ReaderFeatureFlags()

    val ttpAutoReconnectEnabled: Boolean
        get() = readerFeatureFlags.ttp_auto_reconnect_enabled
}
