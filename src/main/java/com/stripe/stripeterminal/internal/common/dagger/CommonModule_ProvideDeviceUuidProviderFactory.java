/*
 * Supplies a DeviceUuidProvider through Dagger by taking a Context, a coroutine dispatcher and
 * BuildValues from their providers and passing them to CommonModule.provideDeviceUuidProvider. The
 * static create method builds the factory, and get() routes through the static provide method,
 * which can also be called directly with ready arguments.
 */
package com.stripe.stripeterminal.internal.common.dagger;

import android.content.Context;

import com.stripe.core.device.BuildValues;
import com.stripe.stripeterminal.internal.common.deviceinfo.DeviceUuidProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CommonModule_ProvideDeviceUuidProviderFactory implements Factory<DeviceUuidProvider> {
  /**
   * The same module instance builds the result on every get() call.
   */
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<BuildValues> buildValuesProvider;

  public CommonModule_ProvideDeviceUuidProviderFactory(CommonModule module,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioProvider,
      Provider<BuildValues> buildValuesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
    this.buildValuesProvider = buildValuesProvider;
  }

  @Override
  public DeviceUuidProvider get() {
    // Each call asks all three providers again and calls the module again, so this factory caches
    // nothing itself.
    return provideDeviceUuidProvider(module, contextProvider.get(), ioProvider.get(), buildValuesProvider.get());
  }

  public static CommonModule_ProvideDeviceUuidProviderFactory create(CommonModule module,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioProvider,
      Provider<BuildValues> buildValuesProvider) {
    return new CommonModule_ProvideDeviceUuidProviderFactory(module, contextProvider, ioProvider, buildValuesProvider);
  }

  public static DeviceUuidProvider provideDeviceUuidProvider(CommonModule instance, Context context,
      CoroutineDispatcher io, BuildValues buildValues) {
    // Dagger's check throws a NullPointerException if the module returns null, so callers never
    // receive null from here.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceUuidProvider(context, io, buildValues));
  }
}
