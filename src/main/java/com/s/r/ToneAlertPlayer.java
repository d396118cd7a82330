/*
 * Plays one of two prebuilt tones for an alert type through a short-lived Android AudioTrack. The
 * constructor renders both tones once with ToneGenerator. play gets the type's index by
 * reflectively invoking a method whose name is assembled from a byte array set up in the static
 * initializers, and maps that index to a case number through the nested WhenMappings table. It
 * then picks the tone, copies its samples into a static-mode track and starts it. Any failure is
 * rethrown unchecked, and each track releases itself when its end marker fires.
 */
package com.s.r;

import android.media.AudioTrack;

import com.stripe.jvmcore.hardware.status.AudioAlertType;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Reflection;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

@Singleton
public final class ToneAlertPlayer implements AlertPlayer {
    /**
     * Byte steps that play uses to assemble the reflected method name. initCipher fills it in the
     * static initializer, so it is set before any instance exists.
     */
    private static byte[] nameCipher;

    public static int baseCode = 0;

    /**
     * A single 500 ms tone at 1500 Hz and full volume.
     */
    private final Tone successTone;
    /**
     * 200 ms at 750 Hz, then 200 ms of silence, then another 200 ms at 750 Hz, for 600 ms in all.
     */
    private final Tone alertTone;

    static {
        // Runs first so that nameCipher is filled before any call to play reads it.
        initCipher();
        new Sentinel((byte) 0);
        Reflection.getOrCreateKotlinClass(ToneAlertPlayer.class).getSimpleName();
    }

    @Inject
    public ToneAlertPlayer(ToneGenerator toneGenerator) {
        Tone success = toneGenerator.createTone(DurationKt.toDuration(500, DurationUnit.MILLISECONDS), 1500.0d, 1.0f);
        Tone beep = toneGenerator.createTone(DurationKt.toDuration(200, DurationUnit.MILLISECONDS), 750.0d, 1.0f);
        // A tone with frequency 0 and volume 0 gives all-zero samples, since sin(0) is 0.
        // Appending it makes the gap between the two beeps.
        Tone alertStart = beep.append(toneGenerator.createTone(DurationKt.toDuration(200, DurationUnit.MILLISECONDS), 0.0d, 0.0f));
        this.successTone = success;
        this.alertTone = alertStart.append(toneGenerator.createTone(DurationKt.toDuration(200, DurationUnit.MILLISECONDS), 750.0d, 1.0f));
    }

    @Override
    public final void play(AudioAlertType audioAlertType) {
        try {
            // This first read of caseByOrdinal triggers WhenMappings' static initializer, which
            // fills the table.
            int[] cases = WhenMappings.caseByOrdinal;
            int ordinal;
            decode: {
                try {
                    // The accessor name is decoded from nameCipher and invoked reflectively.
                    byte[] cipher = nameCipher;
                    // Seven bytes are produced. The first is 111, and each later byte is the
                    // previous one plus cipher[position] minus 1, reading cipher from position 4
                    // onward.
                    byte[] name = new byte[7];
                    int code = 111;
                    int position = 4;
                    int index;
                    if (cipher == null) {
                        code = code + position - 1;
                        position = 4 + 1;
                        index = -1;
                    } else {
                        index = -1;
                    }
                    while (true) {
                        index++;
                        name[index] = (byte) code;
                        if (index == 6) {
                            // The deprecated String(byte[], int hibyte) constructor with hibyte 0
                            // turns each byte into one char. The invoked method's Integer result
                            // becomes the index into caseByOrdinal.
                            ordinal = (Integer) AudioAlertType.class.getMethod(new String(name, 0), null)
                                    .invoke(audioAlertType, null);
                            break decode;
                        }
                        code = code + cipher[position] - 1;
                        position++;
                    }
                } catch (Throwable th) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException. Unwrapping rethrows the original cause, and the
                    // outer catch then passes it on unchecked.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            Tone tone;
            // WhenMappings stores 1 for SUCCESS and 2 for ALERT. Any other constant's entry stays
            // 0 and ends in NoWhenBranchMatchedException.
            switch (cases[ordinal]) {
                case 1:
                    tone = this.successTone;
                    break;
                case 2:
                    tone = this.alertTone;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // In static mode the buffer is sized to hold the whole tone and is written once before
            // play().
            AudioTrack track = new AudioTrack.Builder().setAudioFormat(tone.format)
                    .setBufferSizeInBytes(tone.samples.length).setTransferMode(AudioTrack.MODE_STATIC)
                    .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY).build();
            track.write(tone.samples, 0, tone.samples.length);
            // The track releases itself once its last frame has played.
            track.setNotificationMarkerPosition(tone.samples.length / tone.format.getFrameSizeInBytes());
            track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack played) {
                    played.release();
                }

                @Override
                public void onPeriodicNotification(AudioTrack played) {
                }
            });
            track.play();
        } catch (Throwable error) {
            // sneakyThrow rethrows any Throwable, checked ones included, without declaring it. Its
            // RuntimeException return type only lets the call sit after throw.
            throw sneakyThrow(error);
        }
    }

    /**
     * Sets the step array that play reads, so it must run before play.
     */
    static void initCipher() {
        nameCipher = new byte[]{74, -11, -72, 82, 4, -13, 6, 6, -12, 12};
        baseCode = 129;
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(byte b) {
            this();
        }
    }

    /**
     * Maps each AudioAlertType index to a switch case: 1 for SUCCESS, 2 for ALERT and 0 for any
     * other constant. The table is built once, when the class is first initialized.
     */
    public static final class WhenMappings {
        public static int baseCode = 0;
        private static byte[] nameCipher;
        public static final int[] caseByOrdinal;

        static {
            try {
                initCipher();
                // Sized to the enum's constant count so every index is in range; entries that are
                // not assigned stay 0.
                int[] cases = new int[AudioAlertType.values().length];
                // Each constant's block catches NoSuchFieldError. A constant absent at run time
                // therefore leaves its entry 0 instead of failing the whole table.
                try {
                    AudioAlertType type = AudioAlertType.SUCCESS;
                    int ordinal;
                    try {
                        Object[] name = new Object[1];
                        // decodeName writes the method name into name[0], using this class's own
                        // nameCipher.
                        decodeName(name);
                        ordinal = (Integer) AudioAlertType.class.getMethod((String) name[0], null).invoke(type, null);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cases[ordinal] = 1;
                } catch (NoSuchFieldError e) {
                }
                try {
                    AudioAlertType type = AudioAlertType.ALERT;
                    int ordinal;
                    try {
                        Object[] name = new Object[1];
                        decodeName(name);
                        ordinal = (Integer) AudioAlertType.class.getMethod((String) name[0], null).invoke(type, null);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cases[ordinal] = 2;
                } catch (NoSuchFieldError e) {
                }
                caseByOrdinal = cases;
            } catch (Throwable error) {
                // Any other throwable escapes the static initializer. One that is not an Error
                // surfaces as ExceptionInInitializerError, and the class becomes unusable.
                throw sneakyThrow(error);
            }
        }

        /**
         * Builds seven bytes starting from 111. Each later byte is the previous one minus
         * cipher[position] minus 1, reading from position 4 onward, so the step is subtracted
         * where play adds it.
         */
        private static void decodeName(Object[] out) {
            byte[] cipher = nameCipher;
            byte[] name = new byte[7];
            int code = 111;
            int position = 4;
            int index;
            if (cipher == null) {
                index = 0;
                position++;
                code = 6 - 111 - 1;
            } else {
                index = 0;
            }
            while (true) {
                name[index] = (byte) code;
                if (index == 6) {
                    out[0] = new String(name, 0);
                    return;
                }
                index++;
                byte step = cipher[position];
                position++;
                code = code - step - 1;
            }
        }

        /**
         * Called first in the static block so that nameCipher is set before decodeName reads it.
         */
        static void initCipher() {
            nameCipher = new byte[]{103, -77, -71, -89, -4, 13, -6, -6, 12, -12};
            baseCode = 85;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
