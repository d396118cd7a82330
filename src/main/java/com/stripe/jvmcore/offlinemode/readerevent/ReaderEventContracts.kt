package com.stripe.jvmcore.offlinemode.readerevent

/** Contracts for events that the reader reports. */
interface ReaderEventContracts {
    /** Receives reader events. */
    interface Listener
}
