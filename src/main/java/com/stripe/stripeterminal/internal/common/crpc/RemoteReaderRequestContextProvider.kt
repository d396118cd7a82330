package com.stripe.stripeterminal.internal.common.crpc

import com.stripe.jvmcore.crpcclient.CrpcClient

/** Gives requests to the remote reader the session token that its activation returned. */
class RemoteReaderRequestContextProvider : CrpcClient.CrpcRequestContextProvider {
    @Volatile
    override var token: String? = null
}
