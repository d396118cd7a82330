/*
 * Dagger factory for DefaultOfflineConfigHelper. It holds one provider for each of six
 * collaborators: settings, offline storage, the offline listener proxy, the active location
 * config, an Adapter and feature flags. create wires the providers once, and each get resolves all
 * six in constructor order and calls newInstance. newInstance is the only place in this file where
 * the constructor is invoked. Unlike the module-backed factories, this one applies no null check,
 * because a constructor call cannot yield null.
 */
package com.stripe.offlinemode.helpers;

import com.stripe.core.transaction.SettingsRepository;
import com.stripe.jvmcore.device.ActiveLocationConfigRepository;
import com.stripe.jvmcore.featureflag.FeatureFlagsRepository;
import com.stripe.offlinemode.storage.OfflineRepository;
import com.stripe.stripeterminal.internal.common.Adapter;
import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultOfflineConfigHelper_Factory implements Factory<DefaultOfflineConfigHelper> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<OfflineRepository> offlineRepositoryProvider;

  private final Provider<ProxyOfflineListener> proxyOfflineListenerProvider;

  private final Provider<ActiveLocationConfigRepository> activeLocationConfigRepositoryProvider;

  private final Provider<Adapter> adapterProvider;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public DefaultOfflineConfigHelper_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<ProxyOfflineListener> proxyOfflineListenerProvider,
      Provider<ActiveLocationConfigRepository> activeLocationConfigRepositoryProvider,
      Provider<Adapter> adapterProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.proxyOfflineListenerProvider = proxyOfflineListenerProvider;
    this.activeLocationConfigRepositoryProvider = activeLocationConfigRepositoryProvider;
    this.adapterProvider = adapterProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
  }

  @Override
  public DefaultOfflineConfigHelper get() {
    // Providers are resolved on each call, so each get builds a new helper. Whether the six
    // collaborators are shared depends on what their providers return.
    return newInstance(settingsRepositoryProvider.get(), offlineRepositoryProvider.get(), proxyOfflineListenerProvider.get(), activeLocationConfigRepositoryProvider.get(), adapterProvider.get(), featureFlagsRepositoryProvider.get());
  }

  /**
   * Takes providers rather than instances, so building the graph does not force any collaborator
   * to be created early.
   */
  public static DefaultOfflineConfigHelper_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<ProxyOfflineListener> proxyOfflineListenerProvider,
      Provider<ActiveLocationConfigRepository> activeLocationConfigRepositoryProvider,
      Provider<Adapter> adapterProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    return new DefaultOfflineConfigHelper_Factory(settingsRepositoryProvider, offlineRepositoryProvider, proxyOfflineListenerProvider, activeLocationConfigRepositoryProvider, adapterProvider, featureFlagsRepositoryProvider);
  }

  /**
   * Argument order must match the DefaultOfflineConfigHelper constructor, because both get and
   * direct component code rely on it.
   */
  public static DefaultOfflineConfigHelper newInstance(SettingsRepository settingsRepository,
      OfflineRepository offlineRepository, ProxyOfflineListener proxyOfflineListener,
      ActiveLocationConfigRepository activeLocationConfigRepository, Adapter adapter,
      FeatureFlagsRepository featureFlagsRepository) {
    return new DefaultOfflineConfigHelper(settingsRepository, offlineRepository, proxyOfflineListener, activeLocationConfigRepository, adapter, featureFlagsRepository);
  }
}
