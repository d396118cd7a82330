/*
 * Dagger factory that builds a ToneAlertPlayer from the ToneGenerator its provider supplies; each
 * get() call constructs a new player and asks the provider for a generator.
 */
package com.s.r;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertPlayerFactory implements Factory {
    private final Provider<ToneGenerator> toneGeneratorProvider;

    private AlertPlayerFactory(Provider<ToneGenerator> provider) {
        this.toneGeneratorProvider = provider;
    }

    public static AlertPlayerFactory create(Provider<ToneGenerator> provider) {
        return new AlertPlayerFactory(provider);
    }

    @Override
    public final Object get() {
        return new ToneAlertPlayer(this.toneGeneratorProvider.get());
    }
}
