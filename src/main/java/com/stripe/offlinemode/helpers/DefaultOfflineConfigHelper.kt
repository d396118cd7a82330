package com.stripe.offlinemode.helpers

import com.stripe.core.transaction.SettingsRepository
import com.stripe.jvmcore.device.ActiveLocationConfigRepository
import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.offlinemode.storage.OfflineRepository
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener
import javax.inject.Inject

/** Works out the offline mode's configuration from the settings, the location and the flags. */
internal class DefaultOfflineConfigHelper @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val offlineRepository: OfflineRepository,
    private val proxyOfflineListener: ProxyOfflineListener,
    private val activeLocationConfigRepository: ActiveLocationConfigRepository,
    private val adapter: Adapter,
    private val featureFlagsRepository: FeatureFlagsRepository,
)
