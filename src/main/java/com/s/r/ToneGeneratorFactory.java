/*
 * Dagger factory that builds a new ToneGenerator on each get() call, taking the AudioManager from
 * its provider. The output sample rate is therefore read at that moment.
 */
package com.s.r;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToneGeneratorFactory implements Factory {
    private final Provider<AudioManager> audioManagerProvider;

    private ToneGeneratorFactory(Provider<AudioManager> provider) {
        this.audioManagerProvider = provider;
    }

    public static ToneGeneratorFactory create(Provider<AudioManager> provider) {
        return new ToneGeneratorFactory(provider);
    }

    @Override
    public final Object get() {
        return new ToneGenerator(this.audioManagerProvider.get());
    }
}
