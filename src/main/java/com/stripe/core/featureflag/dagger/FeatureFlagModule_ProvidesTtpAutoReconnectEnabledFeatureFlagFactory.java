/*
 * Supplies a Boolean to Dagger by pulling a FeatureFlagsRepository from its provider and asking
 * the module's providesTtpAutoReconnectEnabledFeatureFlag for the value. create() builds the
 * factory around a module instance and a repository provider. The static
 * providesTtpAutoReconnectEnabledFeatureFlag makes the same call for callers that already hold
 * both objects.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.jvmcore.featureflag.FeatureFlagsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory implements Factory<Boolean> {
  private final FeatureFlagModule module;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  public FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory(
      FeatureFlagModule module,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    this.module = module;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
  }

  @Override
  public Boolean get() {
    // The repository is requested again on every get(), so each result reflects whatever that
    // provider returns at the time; this factory keeps no result.
    return providesTtpAutoReconnectEnabledFeatureFlag(module, featureFlagsRepositoryProvider.get());
  }

  public static FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory create(
      FeatureFlagModule module,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    return new FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory(module, featureFlagsRepositoryProvider);
  }

  // The primitive boolean from the module is boxed when get() returns it.
  public static boolean providesTtpAutoReconnectEnabledFeatureFlag(FeatureFlagModule instance,
      FeatureFlagsRepository featureFlagsRepository) {
    return instance.providesTtpAutoReconnectEnabledFeatureFlag(featureFlagsRepository);
  }
}
