package com.stripe.jvmcore.logging.terminal.log

import android.util.Log

/**
 * Writes one line per call to the Android log under its owner's tag, with the message followed by
 * its named values. [T] and [R] are the trace and trace-result types of the logger's owner.
 */
open class SimpleLogger<T, R>(private val tag: String) {
    fun i(message: String, vararg values: Pair<String, Any?>) {
        Log.i(tag, line(message, values))
    }

    fun d(message: String, vararg values: Pair<String, Any?>) {
        Log.d(tag, line(message, values))
    }

    fun e(message: String, vararg values: Pair<String, Any?>) {
        Log.e(tag, line(message, values))
    }

    private fun line(message: String, values: Array<out Pair<String, Any?>>): String =
        if (values.isEmpty()) message
        else values.joinToString(", ", "$message: ") { (name, value) -> "$name=$value" }
}
