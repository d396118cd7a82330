package com.stripe.core.aidlrpcclient

/** Told when the connection to the bound service comes up and when it goes away. */
interface AidlConnectionListener {
    fun onConnected()
    fun onDisconnected()
}
