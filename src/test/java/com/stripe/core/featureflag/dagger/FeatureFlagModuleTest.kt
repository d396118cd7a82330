/*
 * Checks the generated Dagger factories of FeatureFlagModule, each of which is given a lambda as
 * its provider. Each provided boolean must read its own field of ReaderFeatureFlags.
 */
package com.stripe.core.featureflag.dagger

import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.proto.model.config.ReaderFeatureFlags
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeatureFlagModuleTest {
    private val module = FeatureFlagModule()

    @Test
    fun disablePredipReadsItsOwnFlag() {
        assertTrue(FeatureFlagModule_ProvidesDisablePredipFactory.create(module) { ReaderFeatureFlags(disable_predip = true) }.get())
        // Only the other flag is set here, so a flag left unset must read false.
        assertFalse(
            FeatureFlagModule_ProvidesDisablePredipFactory.create(module) { ReaderFeatureFlags(ttp_auto_reconnect_enabled = true) }.get()
        )
    }

    @Test
    fun ttpAutoReconnectFollowsTheRepositoryOnEachGet() {
        val repository = FeatureFlagsRepository()
        val factory = FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory.create(module) { repository }
        repository.readerFeatureFlags = ReaderFeatureFlags(disable_predip = true)
        // Each get reads the repository's current flags, so the change two lines down is seen
        // without a new factory.
        assertFalse(factory.get())
        repository.readerFeatureFlags = ReaderFeatureFlags(ttp_auto_reconnect_enabled = true)
        assertTrue(factory.get())
    }
}
