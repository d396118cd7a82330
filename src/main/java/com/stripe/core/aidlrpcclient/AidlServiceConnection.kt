package com.stripe.core.aidlrpcclient

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Holds the binder of the bound service and tells [readerConnectionListener] when it comes and
 * goes. [clientName] names the client that owns the connection.
 */
class AidlServiceConnection(
    private val readerConnectionListener: AidlConnectionListener,
    val clientName: String,
) : ServiceConnection {
    private val lock = Object()

    /** The service's binder while connected, else null. */
    @Volatile
    var binder: IBinder? = null
        private set

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        synchronized(lock) {
            binder = service ?: return
            lock.notifyAll()
        }
        readerConnectionListener.onConnected()
    }

    /**
     * The binder, waiting up to [timeoutMs] for it: Android delivers the connection some time
     * after bindService returns.
     */
    fun awaitBinder(timeoutMs: Long): IBinder? = synchronized(lock) {
        val end = System.currentTimeMillis() + timeoutMs
        while (binder == null && System.currentTimeMillis() < end) {
            lock.wait(maxOf(1L, end - System.currentTimeMillis()))
        }
        binder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (binder == null) return
        binder = null
        readerConnectionListener.onDisconnected()
    }

    /** Called on unbinding, where Android sends no onServiceDisconnected. */
    fun onUnbound() = onServiceDisconnected(null)
}
