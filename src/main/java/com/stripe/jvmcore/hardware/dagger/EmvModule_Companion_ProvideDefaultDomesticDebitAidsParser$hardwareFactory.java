/*
 * Dagger factory for the domestic debit AID parser. Each get pulls a LoggerFactory from its
 * provider and hands it to the module companion's provider method. That method's result must be
 * non-null. The static method also lets generated components call the provision directly, without
 * a factory instance.
 */
package com.stripe.jvmcore.hardware.dagger;

import com.stripe.jvmcore.hardware.emv.DefaultDomesticDebitAidsParser;
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory implements Factory<DefaultDomesticDebitAidsParser> {
  private final Provider<LoggerFactory> loggerFactoryProvider;

  public EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory(
      Provider<LoggerFactory> loggerFactoryProvider) {
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public DefaultDomesticDebitAidsParser get() {
    return provideDefaultDomesticDebitAidsParser$hardware(loggerFactoryProvider.get());
  }

  public static EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory create(
      Provider<LoggerFactory> loggerFactoryProvider) {
    return new EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory(loggerFactoryProvider);
  }

  public static DefaultDomesticDebitAidsParser provideDefaultDomesticDebitAidsParser$hardware(
      LoggerFactory loggerFactory) {
    // The companion is reached statically, so this factory stores no module instance, unlike
    // factories that keep one.
    return Preconditions.checkNotNullFromProvides(EmvModule.Companion.provideDefaultDomesticDebitAidsParser$hardware(loggerFactory));
  }
}
