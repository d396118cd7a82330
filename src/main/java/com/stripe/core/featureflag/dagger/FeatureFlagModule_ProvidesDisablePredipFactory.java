/*
 * Supplies a Boolean to Dagger by reading ReaderFeatureFlags from its provider and handing them to
 * the module's providesDisablePredip. The instance get() and the static providesDisablePredip
 * reach the same module method, so a caller holding the flags can skip building a factory.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.proto.model.config.ReaderFeatureFlags;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FeatureFlagModule_ProvidesDisablePredipFactory implements Factory<Boolean> {
  private final FeatureFlagModule module;

  private final Provider<ReaderFeatureFlags> readerFeatureFlagsProvider;

  public FeatureFlagModule_ProvidesDisablePredipFactory(FeatureFlagModule module,
      Provider<ReaderFeatureFlags> readerFeatureFlagsProvider) {
    this.module = module;
    this.readerFeatureFlagsProvider = readerFeatureFlagsProvider;
  }

  @Override
  public Boolean get() {
    // The flags are fetched from the provider on each call and nothing is cached here. The
    // module's primitive boolean is boxed into the Boolean return.
    return providesDisablePredip(module, readerFeatureFlagsProvider.get());
  }

  public static FeatureFlagModule_ProvidesDisablePredipFactory create(FeatureFlagModule module,
      Provider<ReaderFeatureFlags> readerFeatureFlagsProvider) {
    return new FeatureFlagModule_ProvidesDisablePredipFactory(module, readerFeatureFlagsProvider);
  }

  public static boolean providesDisablePredip(FeatureFlagModule instance,
      ReaderFeatureFlags readerFeatureFlags) {
    return instance.providesDisablePredip(readerFeatureFlags);
  }
}
