/*
 * Renders sine tones as 16-bit mono PCM at the device's output sample rate. The rate is read once
 * from AudioManager at construction. createTone turns a duration, frequency and volume into
 * little-endian sample bytes and wraps them, with a matching AudioFormat, in a Tone.
 */
package com.s.r;

import android.media.AudioFormat;
import android.media.AudioManager;

import javax.inject.Inject;

import kotlin.time.Duration;

public final class ToneGenerator {
    private final int sampleRate;

    @Inject
    public ToneGenerator(AudioManager audioManager) {
        Integer outputSampleRate;
        String property = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        if (property != null) {
            // A property value that is not numeric throws NumberFormatException here.
            outputSampleRate = Integer.parseInt(property);
        } else {
            outputSampleRate = null;
        }
        // A reported rate of 0 is treated as if no rate had been reported.
        if (outputSampleRate != null && outputSampleRate == 0) {
            outputSampleRate = null;
        }
        // Falls back to 44.1 kHz when the device reports no usable output rate.
        this.sampleRate = outputSampleRate != null ? outputSampleRate : 44100;
    }

    public final Tone createTone(long duration, double frequency, float volume) {
        if (!(volume >= 0.0f && volume <= 1.0f)) {
            throw new IllegalArgumentException("Volume must be between 0 and 1");
        }
        // The long millisecond count times the rate is divided as a float and then truncated. For
        // example, 200 ms at 48000 Hz gives 9600 samples, or 19200 bytes.
        int sampleCount = (int) (Tone.inWholeMilliseconds(duration) * this.sampleRate / 1000.0f);
        byte[] samples = new byte[sampleCount * 2];
        int offset = 0;
        for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
            // The phase advances by 2π·frequency/sampleRate per sample. The amplitude is scaled to
            // Short.MAX_VALUE and then by volume, so volume 0 gives silence.
            short sin = (short) ((Math.sin((sampleIndex * 6.283185307179586d) * (frequency / this.sampleRate)) * Short.MAX_VALUE) * volume);
            // The low byte is written first, then the high byte, which makes the samples
            // little-endian.
            samples[offset++] = (byte) sin;
            samples[offset++] = (byte) (sin >>> 8);
        }
        // 16-bit PCM mono, matching the bytes written above.
        return Tone.create(new AudioFormat.Builder().setSampleRate(this.sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(), duration, samples);
    }
}
