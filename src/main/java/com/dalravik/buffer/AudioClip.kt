/*
 * Holds one block of audio bytes with its format and length, and joins two clips of the same
 * format end to end into a new clip.
 */
package com.dalravik.buffer

import android.media.AudioFormat
import kotlin.time.Duration

internal class AudioClip internal constructor(
    val format: AudioFormat,
    private val duration: Duration,
    val data: ByteArray,
) {
    operator fun plus(clip: AudioClip): AudioClip {
        // Formats are compared with equals, and a mismatch throws IllegalArgumentException before
        // any bytes are joined.
        require(this.format == clip.format) {
            "AudioFormat must match: $format != ${clip.format}"
        }

        // Neither operand changes: the receiver's bytes come first, and the two durations are
        // summed.
        return AudioClip(
            this.format,
            this.duration + clip.duration,
            this.data + clip.data
        )
    }
}
