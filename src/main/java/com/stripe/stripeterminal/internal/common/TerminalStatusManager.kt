package com.stripe.stripeterminal.internal.common

import com.stripe.stripeterminal.external.models.Reader

/** Holds the SDK's connection status: the connected reader, or null. */
class TerminalStatusManager {
    @Volatile
    var connectedReader: Reader? = null
}
