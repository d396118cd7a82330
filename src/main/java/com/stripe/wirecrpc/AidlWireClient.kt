package com.stripe.wirecrpc

import com.stripe.core.aidlrpc.AidlServers
import com.stripe.core.aidlrpc.AidlServices
import com.stripe.jvmcore.crpcclient.CrpcResponse

/** Sends encoded (Wire) requests to an app's service over AIDL and hands back encoded answers. */
interface AidlWireClient {
    /** Binds to [server]; false when it cannot be bound. */
    fun bind(server: AidlServers): Boolean

    fun unbind()

    /** Sends [request] to [method] of [service]; [callback] gets the encoded answer or the error. */
    fun makeRequest(
        service: AidlServices.ReaderService,
        method: String,
        request: ByteArray,
        callback: (CrpcResponse<ByteArray>) -> Unit,
    )

    /** Has the updates that [service] pushes go to [listener], or nowhere when it is null. */
    fun setUpdateListener(service: AidlServices.ReaderService, listener: UpdateListener?)

    /** Receives an update that a service pushes: its method name and encoded content. */
    fun interface UpdateListener {
        fun onUpdate(method: String, content: ByteArray)
    }
}
