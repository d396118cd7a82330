package com.stripe.stripeterminal.internal.common.deviceinfo

import android.content.Context
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

/**
 * Keeps the Stripe Device UUID in the app's shared preferences: the first call of the app's install
 * makes a random one and stores it, every later call reads it back. The disk work runs on [io].
 */
internal class SharedPreferencesDeviceUuidProvider(
    context: Context,
    private val io: CoroutineDispatcher,
) : DeviceUuidProvider {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val uuid: String by lazy {
        runBlocking(io) {
            prefs.getString(KEY_UUID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).commit() }
        }
    }

    override fun get(): String = uuid

    private companion object {
        const val PREFS_NAME = "com.stripe.stripeterminal.device"
        const val KEY_UUID = "device_uuid"
    }
}
