package com.s.r

import android.media.AudioFormat
import com.dalravik.buffer.AudioClip
import kotlin.time.Duration

/**
 * An alert tone as the players read it: an [AudioClip] whose format and 16-bit PCM samples are
 * fields. Tones are joined by [AudioClip.plus].
 */
class Tone private constructor(private val clip: AudioClip) {
    @JvmField val format: AudioFormat = clip.format

    @JvmField val samples: ByteArray = clip.data

    /** This tone followed by [tone]; both must have the same format. */
    fun append(tone: Tone): Tone = Tone(clip + tone.clip)

    companion object {
        /** A tone of [samples] in [format] that lasts [duration]. */
        @JvmStatic
        @JvmName("create")
        fun create(format: AudioFormat, duration: Duration, samples: ByteArray): Tone =
            Tone(AudioClip(format, duration, samples))

        /** [Duration.inWholeMilliseconds] under a name Java can call. */
        @JvmStatic
        @JvmName("inWholeMilliseconds")
        fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds
    }
}
