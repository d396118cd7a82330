package com.stripe.stripeterminal.external.models

/** The error that SDK calls fail with: a [TerminalErrorCode], a message and the underlying cause. */
class TerminalException(
    val errorCode: TerminalErrorCode,
    val errorMessage: String,
    cause: Throwable? = null,
) : Exception(errorMessage, cause) {
    enum class TerminalErrorCode {
        /** The call is not available for the connected kind of reader. */
        UNSUPPORTED_OPERATION,
        /** Something the call needs, such as the app's current activity, is missing. */
        MISSING_PREREQUISITE,
        /** The call needs a connected reader and none is connected. */
        NOT_CONNECTED_TO_READER,
        /** The reader service could not be reached or gave an answer that could not be read. */
        READER_COMMUNICATION_ERROR,
        /** The reader service or the API refused the request. */
        STRIPE_API_ERROR,
    }
}
