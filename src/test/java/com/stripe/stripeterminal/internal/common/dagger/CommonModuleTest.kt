/*
 * Checks the device UUID provider from CommonModule's generated factory. Its string must parse as
 * a UUID and print back unchanged, repeated calls on one provider must agree, and a second
 * provider from the same factory must return the same value.
 */
package com.stripe.stripeterminal.internal.common.dagger

import com.stripe.core.device.BuildValues
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonModuleTest {
    @Test
    fun deviceUuidStaysTheSameAcrossCallsAndProviders() {
        val factory = CommonModule_ProvideDeviceUuidProviderFactory.create(
            CommonModule(), { RuntimeEnvironment.getApplication() }, { Dispatchers.IO }, { BuildValues() }
        )
        val provider = factory.get()
        val uuid = provider.get()
        // Round-tripping through UUID.fromString checks the format: a string not in canonical form
        // would either throw or print back differently.
        assertEquals(uuid, UUID.fromString(uuid).toString())
        assertEquals(uuid, provider.get())
        // A new provider, as after a restart of the app, reads the same UUID back from storage.
        assertEquals(uuid, factory.get().get())
    }
}
