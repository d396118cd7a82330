package com.stripe.stripeterminal.internal.common.dagger

import android.content.Context
import com.stripe.core.device.BuildValues
import com.stripe.stripeterminal.internal.common.deviceinfo.DeviceUuidProvider
import com.stripe.stripeterminal.internal.common.deviceinfo.SharedPreferencesDeviceUuidProvider
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher

/** Bindings shared by the SDK's parts. */
@Module
internal class CommonModule {
    /** The device UUID, kept in the app's storage; [buildValues] play no part in it. */
    @Provides
    fun provideDeviceUuidProvider(
        context: Context,
        io: CoroutineDispatcher,
        buildValues: BuildValues,
    ): DeviceUuidProvider = SharedPreferencesDeviceUuidProvider(context, io)
}
