/*
 * Dagger factory that gets a Clock from a held TimeModule. It has no provider dependencies, so get
 * simply asks the module and rejects a null result.
 */
package com.stripe.jvmcore.time.dagger;

import com.stripe.jvmcore.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeModule_ProvideClockFactory implements Factory<Clock> {
  /**
   * The module passed to create, used on every get.
   */
  private final TimeModule module;

  public TimeModule_ProvideClockFactory(TimeModule module) {
    this.module = module;
  }

  @Override
  public Clock get() {
    return provideClock(module);
  }

  public static TimeModule_ProvideClockFactory create(TimeModule module) {
    return new TimeModule_ProvideClockFactory(module);
  }

  public static Clock provideClock(TimeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClock());
  }
}
