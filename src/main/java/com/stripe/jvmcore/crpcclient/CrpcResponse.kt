package com.stripe.jvmcore.crpcclient

/** The outcome of one CRPC request. */
sealed class CrpcResponse<out T> {
    /** The server answered with the response [content]. */
    data class Success<T>(val content: T) : CrpcResponse<T>()

    /** The server refused the request with an error [code] and a [message]. */
    data class ApplicationError<T>(val code: ErrorCode, val message: String) : CrpcResponse<T>()

    /** The request did not reach the server, or its answer could not be read. */
    data class TransportError<T>(val message: String) : CrpcResponse<T>()

    /** Why the server refused a request. */
    enum class ErrorCode { INVALID_ARGUMENT, NOT_FOUND, UNAUTHENTICATED, FAILED_PRECONDITION, UNIMPLEMENTED }
}
