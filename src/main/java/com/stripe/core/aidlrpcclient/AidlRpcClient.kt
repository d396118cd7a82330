package com.stripe.core.aidlrpcclient

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.stripe.core.aidlrpc.AidlServers
import com.stripe.core.aidlrpc.AidlServices
import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.crpcclient.CrpcResponse
import com.stripe.wirecrpc.AidlWireClient
import java.util.concurrent.Executor

/**
 * [AidlWireClient] over a bound service's binder. A request is one transaction carrying the
 * service name, the method name, the session token of [crpcRequestContextProvider] and the
 * encoded request; the reply holds a status, then the encoded response or the error's code and
 * message.
 */
class AidlRpcClient(
    private val context: Context,
    private val crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
    private val aidlServiceConnection: AidlServiceConnection,
) : AidlWireClient {
    companion object {
        const val TRANSACTION_REQUEST = IBinder.FIRST_CALL_TRANSACTION
        const val TRANSACTION_SET_UPDATE_LISTENER = IBinder.FIRST_CALL_TRANSACTION + 1
        /** The one transaction of an update listener's binder: method name, encoded content. */
        const val TRANSACTION_UPDATE = IBinder.FIRST_CALL_TRANSACTION
        const val STATUS_OK = 0
        const val STATUS_APPLICATION_ERROR = 1
        /** How long a request made just after binding waits for the connection. */
        const val CONNECTION_TIMEOUT_MS = 10_000L
    }

    @Volatile
    private var bound = false

    /**
     * Binds with a direct executor, so the connection is not posted to the main looper, which a
     * caller blocked on a request would never let run; requests wait for it in [makeRequest].
     */
    override fun bind(server: AidlServers): Boolean {
        if (bound) return true
        val intent = Intent().setComponent(ComponentName(server.packageName, server.className))
        bound = context.bindService(
            intent,
            Context.BIND_AUTO_CREATE,
            Executor { it.run() },
            aidlServiceConnection
        )
        return bound
    }

    override fun unbind() {
        if (!bound) return
        bound = false
        context.unbindService(aidlServiceConnection)
        aidlServiceConnection.onUnbound()
    }

    override fun makeRequest(
        service: AidlServices.ReaderService,
        method: String,
        request: ByteArray,
        callback: (CrpcResponse<ByteArray>) -> Unit,
    ) {
        val binder = (if (bound) aidlServiceConnection.awaitBinder(CONNECTION_TIMEOUT_MS) else null)
            ?: return callback(CrpcResponse.TransportError("Not connected to the reader service"))
        val response = transact(binder, TRANSACTION_REQUEST) { data ->
            data.writeString(service.serviceName)
            data.writeString(method)
            data.writeString(crpcRequestContextProvider.token)
            data.writeByteArray(request)
        }
        callback(response)
    }

    /** Registers [listener] with the service; the service's answer is not needed. */
    override fun setUpdateListener(
        service: AidlServices.ReaderService,
        listener: AidlWireClient.UpdateListener?,
    ) {
        val binder = aidlServiceConnection.binder ?: return
        transact(binder, TRANSACTION_SET_UPDATE_LISTENER) { data ->
            data.writeString(service.serviceName)
            data.writeStrongBinder(listener?.let { UpdateBinder(it) })
        }
    }

    private fun transact(
        binder: IBinder,
        code: Int,
        write: (Parcel) -> Unit,
    ): CrpcResponse<ByteArray> {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        return try {
            write(data)
            when {
                !binder.transact(code, data, reply, 0) ->
                    CrpcResponse.TransportError("The reader service refused the call")
                else -> when (reply.readInt()) {
                    STATUS_OK -> CrpcResponse.Success(reply.createByteArray() ?: ByteArray(0))
                    STATUS_APPLICATION_ERROR -> CrpcResponse.ApplicationError(
                        code = CrpcResponse.ErrorCode.valueOf(reply.readString().orEmpty()),
                        message = reply.readString().orEmpty()
                    )
                    else -> CrpcResponse.TransportError("Unknown reply status")
                }
            }
        } catch (e: RemoteException) {
            CrpcResponse.TransportError(e.toString())
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /** Receives the updates that the service pushes and hands them to [listener]. */
    private class UpdateBinder(private val listener: AidlWireClient.UpdateListener) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code != TRANSACTION_UPDATE) return super.onTransact(code, data, reply, flags)
            listener.onUpdate(data.readString().orEmpty(), data.createByteArray() ?: ByteArray(0))
            return true
        }
    }
}
