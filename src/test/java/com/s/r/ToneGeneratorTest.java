/*
 * Checks ToneGenerator's output format and PCM encoding through generator(rate). That helper
 * builds a generator from a real AudioManager, or from one whose getProperty answers rate for
 * every key. The tests pin the sample-rate choice, the sample count for a duration, little-endian
 * 16-bit encoding and the rejection of volumes outside 0 to 1.
 */
package com.s.r;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.media.AudioManager;
import java.util.Arrays;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToneGeneratorTest {
    static ToneGenerator generator(String rate) {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = rate == null
                ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE)
                : new AudioManager(context) {
                    @Override
                    public String getProperty(String key) {
                        return rate;
                    }
                };
        return (ToneGenerator) ToneGeneratorFactory.create(() -> audioManager).get();
    }

    /**
     * Kotlin's Duration is an inline value class, so from Java it is a raw long, which createTone
     * takes.
     */
    static long ms(int n) {
        return DurationKt.toDuration(n, DurationUnit.MILLISECONDS);
    }

    @Test
    public void createsToneAtDeviceRate() {
        Tone tone = generator(null).createTone(ms(500), 1500, 1f);
        assertEquals(44100, tone.format.getSampleRate());
        // 500 ms at 44100 Hz is 22050 samples of two bytes each, so the byte count equals the rate
        // here.
        assertEquals(44100, tone.samples.length);
    }

    @Test
    public void fallsBackTo44100OnlyWhenRateIsZero() {
        assertEquals(44100, generator("0").createTone(ms(10), 0, 0f).format.getSampleRate());
        Tone tone = generator("48000").createTone(ms(10), 0, 0f);
        assertEquals(48000, tone.format.getSampleRate());
        // 10 ms at 48000 Hz is 480 samples, or 960 bytes.
        assertEquals(960, tone.samples.length);
    }

    @Test
    public void writesLittleEndian16BitSamples() {
        // A quarter of the rate puts sample 1 at the sine's peak: 32767 * 0.5 = 0x3FFF.
        byte[] pcm = generator(null).createTone(ms(1), 11025, 0.5f).samples;
        // Low byte first: 0x3FFF is written as FF then 3F.
        assertArrayEquals(new byte[] {0, 0, (byte) 0xFF, 0x3F}, Arrays.copyOf(pcm, 4));
    }

    @Test
    public void rejectsVolumeOutside0To1() {
        ToneGenerator generator = generator(null);
        // NaN must be rejected too, even though every comparison with a bound is false for it.
        for (float volume : new float[] {-0.1f, 1.1f, Float.NaN}) {
            assertThrows(IllegalArgumentException.class, () -> generator.createTone(ms(10), 440, volume));
        }
    }
}
