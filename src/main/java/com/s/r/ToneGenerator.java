package com.s.r;

import android.media.AudioFormat;
import android.media.AudioManager;

import javax.inject.Inject;

import kotlin.time.Duration;

public final class ToneGenerator {
    private final int sampleRate;

    @Inject
    public ToneGenerator(AudioManager audioManager) {
        Integer valueOf;
        // The property may be missing or "0". A non-numeric value makes parseInt throw
        // NumberFormatException.
        String property = audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        if (property != null) {
            valueOf = Integer.valueOf(Integer.parseInt(property));
        } else {
            valueOf = null;
        }
        if (valueOf != null && valueOf.intValue() == 0) {
            valueOf = null;
        }
        // Falls back to 44.1 kHz when the device reports no usable output rate.
        this.sampleRate = valueOf != null ? valueOf.intValue() : 44100;
    }

    public final Tone createTone(long duration, double n, float f) {
        // Written as a negated range check so NaN volume is rejected too.
        if (!(f >= 0.0f && f <= 1.0f)) {
            throw new IllegalArgumentException("Volume must be between 0 and 1".toString());
        }
        // Sample count is ms * rate / 1000. For example, 500 ms at 44100 Hz gives 22050 samples,
        // or 44100 bytes.
        int i = (int) (Tone.inWholeMilliseconds(duration) * this.sampleRate / 1000.0f);
        byte[] bArr = new byte[i * 2];
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            // Sine sample scaled to the 16-bit range and then by volume.
            short sin = (short) ((Math.sin((i3 * 6.283185307179586d) * (n / this.sampleRate)) * 32767.0d) * f);
            int i4 = i2 + 1;
            // Little-endian 16-bit PCM: low byte first, then high byte.
            bArr[i2] = (byte) sin;
            i2 = i4 + 1;
            bArr[i4] = (byte) (sin >>> 8);
        }
        // Encoding 2 is 16-bit PCM and channel mask 4 is mono, matching the bytes written above.
        return Tone.create(new AudioFormat.Builder().setSampleRate(this.sampleRate).setEncoding(2).setChannelMask(4).build(), duration, bArr);
    }
}
