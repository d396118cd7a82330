/*
 * Checks what an AlertPlayer writes to an AudioTrack under Robolectric. The shadow's data listener
 * copies every PCM chunk into written and records the track, and play returns all bytes captured
 * so far. A success alert must equal one 500 ms tone from a generator at the device rate. An alert
 * must be a tone, then silence, then the same tone again, and the track must be released once
 * playback reaches its marker.
 */
package com.s.r;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import com.stripe.jvmcore.hardware.status.AudioAlertType;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class ToneAlertPlayerTest {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private AudioTrack played;
    /**
     * Appends across writes, so a sound written in several chunks comes back as one array. JUnit
     * builds a new instance, and so an empty buffer, for each test.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        played = track;
        written.write(data, 0, data.length);
    };

    private byte[] play(AudioAlertType type) {
        ShadowAudioTrack.addAudioDataListener(listener);
        AlertPlayer player = (AlertPlayer) AlertPlayerFactory
                .create(() -> ToneGeneratorTest.generator(null)).get();
        player.play(type);
        return written.toByteArray();
    }

    @After
    public void removeListener() {
        // addAudioDataListener is static on the shadow, so without removal the listener would keep
        // recording in later tests.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void playsSuccessTone() {
        byte[] expected = ToneGeneratorTest.generator(null).createTone(ToneGeneratorTest.ms(500), 1500, 1f).samples;
        assertArrayEquals(expected, play(AudioAlertType.SUCCESS));
    }

    @Test
    public void playsAlertAsToneSilenceTone() {
        byte[] pcm = play(AudioAlertType.ALERT);
        int third = 8820 * 2; // 200 ms of 16-bit samples at 44.1 kHz
        assertEquals(3 * third, pcm.length);
        assertArrayEquals(new byte[third], Arrays.copyOfRange(pcm, third, 2 * third));
        assertArrayEquals(Arrays.copyOf(pcm, third), Arrays.copyOfRange(pcm, 2 * third, 3 * third));
    }

    @Test
    public void releasesTrackWhenToneEnds() throws Exception {
        play(AudioAlertType.SUCCESS);
        // Stands in for the native layer reporting that playback reached the marker (event 3).
        Method post = AudioTrack.class.getDeclaredMethod(
                "postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        post.invoke(null, new WeakReference<>(played), 3, 0, 0, null);
        // Runs what the event posted to the main looper, after which the track must be released.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, played.getState());
    }
}
