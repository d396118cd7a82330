/*
 * Turns the seven protobuf responses that create, confirm or cancel payment intents and setup
 * intents, or confirm an Interac refund, into sealed Success or Error results that carry SDK
 * models. Each toResult hands three things to the shared result helper: its error field, its
 * object field and a noun used in messages. That helper picks the branch and builds the exception.
 * Success values come from the private toModel mappers, which copy only a few fields from the
 * proto. The helpers at the top are private, so the seven nested objects are the file's only entry
 * points.
 */
package com.stripe.stripeterminal.internal.common.extensions

import com.stripe.proto.api.sdk.CancelPaymentIntentResponse
import com.stripe.proto.api.sdk.CancelSetupIntentResponse
import com.stripe.proto.api.sdk.ConfirmInteracRefundResponse
import com.stripe.proto.api.sdk.ConfirmPaymentResponse
import com.stripe.proto.api.sdk.ConfirmSetupIntentResponse
import com.stripe.proto.api.sdk.CreatePaymentIntentResponse
import com.stripe.proto.api.sdk.CreateSetupIntentResponse
import com.stripe.proto.model.rest.ApiError
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.proto.model.rest.PaymentIntent as PaymentIntentProto
import com.stripe.proto.model.rest.Refund as RefundProto
import com.stripe.proto.model.rest.SetupIntent as SetupIntentProto

// Each response carries either its object or the API error it got instead. toResult turns the
// error, or a response with neither, into a TerminalException.

private fun ApiError.toException() = TerminalException(
    errorCode = TerminalException.TerminalErrorCode.STRIPE_API_ERROR,
    errorMessage = "$code: $message",
)

/**
 * Uses a different error code from ApiError.toException. A response that holds nothing is reported
 * as READER_COMMUNICATION_ERROR rather than STRIPE_API_ERROR, and the noun in what is placed
 * inside the message.
 */
private fun missing(what: String) = TerminalException(
    errorCode = TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR,
    errorMessage = "The reader answered with neither a $what nor an error",
)

/**
 * Keeps id, amount, currency and status; any other field of the proto is not carried into the
 * model.
 */
private fun PaymentIntentProto.toModel() =
    PaymentIntent(id = id, amount = amount, currency = currency, status = status)

/**
 * Carries only id and status, unlike the payment intent and refund mappers, which also copy amount
 * and currency.
 */
private fun SetupIntentProto.toModel() = SetupIntent(id = id, status = status)

private fun RefundProto.toModel() =
    Refund(id = id, amount = amount, currency = currency, status = status)

/**
 * Checks error before value, so a response that carries both becomes a failure and its object is
 * dropped. success is called only with a non-null value, which is why value is T? while success
 * takes T.
 */
private fun <T, R> result(
    error: ApiError?,
    value: T?,
    what: String,
    success: (T) -> R,
    failure: (TerminalException) -> R,
): R = when {
    error != null -> failure(error.toException())
    value != null -> success(value)
    else -> failure(missing(what))
}

object CreatePaymentIntentResponseExtensions {
    /**
     * Being sealed, a when over Success and Error needs no else branch.
     */
    sealed class CreatePaymentIntentResponseResult {
        data class Success(val paymentIntent: PaymentIntent) : CreatePaymentIntentResponseResult()
        data class Error(val exception: TerminalException) : CreatePaymentIntentResponseResult()
    }

    /**
     * Trace: error null and payment_intent set gives Success with the converted intent; both null
     * gives Error with the message "The reader answered with neither a payment intent nor an
     * error".
     */
    fun CreatePaymentIntentResponse.toResult(): CreatePaymentIntentResponseResult =
        result(error, payment_intent, "payment intent", {
            CreatePaymentIntentResponseResult.Success(it.toModel())
        }, CreatePaymentIntentResponseResult::Error)
}

object ConfirmPaymentResponseExtensions {
    sealed class ConfirmPaymentResponseResult {
        data class Success(val paymentIntent: PaymentIntent) : ConfirmPaymentResponseResult()
        data class Error(val exception: TerminalException) : ConfirmPaymentResponseResult()
    }

    /**
     * Same decision as for creation, also reading payment_intent; only the result types differ.
     */
    fun ConfirmPaymentResponse.toResult(): ConfirmPaymentResponseResult =
        result(error, payment_intent, "payment intent", {
            ConfirmPaymentResponseResult.Success(it.toModel())
        }, ConfirmPaymentResponseResult::Error)
}

object CancelPaymentIntentResponseExtensions {
    sealed class CancelPaymentIntentResponseResult {
        data class Success(val paymentIntent: PaymentIntent) : CancelPaymentIntentResponseResult()
        data class Error(val exception: TerminalException) : CancelPaymentIntentResponseResult()
    }

    fun CancelPaymentIntentResponse.toResult(): CancelPaymentIntentResponseResult =
        result(error, payment_intent, "payment intent", {
            CancelPaymentIntentResponseResult.Success(it.toModel())
        }, CancelPaymentIntentResponseResult::Error)
}

object CreateSetupIntentResponseExtensions {
    sealed class CreateSetupIntentResponseResult {
        data class Success(val setupIntent: SetupIntent) : CreateSetupIntentResponseResult()
        data class Error(val exception: TerminalException) : CreateSetupIntentResponseResult()
    }

    /**
     * Reads setup_intent, and reports its absence with the noun "setup intent".
     */
    fun CreateSetupIntentResponse.toResult(): CreateSetupIntentResponseResult =
        result(error, setup_intent, "setup intent", {
            CreateSetupIntentResponseResult.Success(it.toModel())
        }, CreateSetupIntentResponseResult::Error)
}

object ConfirmSetupIntentResponseExtensions {
    sealed class ConfirmSetupIntentResponseResult {
        data class Success(val setupIntent: SetupIntent) : ConfirmSetupIntentResponseResult()
        data class Error(val exception: TerminalException) : ConfirmSetupIntentResponseResult()
    }

    fun ConfirmSetupIntentResponse.toResult(): ConfirmSetupIntentResponseResult =
        result(error, setup_intent, "setup intent", {
            ConfirmSetupIntentResponseResult.Success(it.toModel())
        }, ConfirmSetupIntentResponseResult::Error)
}

object CancelSetupIntentResponseExtensions {
    sealed class CancelSetupIntentResponseResult {
        data class Success(val setupIntent: SetupIntent) : CancelSetupIntentResponseResult()
        data class Error(val exception: TerminalException) : CancelSetupIntentResponseResult()
    }

    fun CancelSetupIntentResponse.toResult(): CancelSetupIntentResponseResult =
        result(error, setup_intent, "setup intent", {
            CancelSetupIntentResponseResult.Success(it.toModel())
        }, CancelSetupIntentResponseResult::Error)
}

object ConfirmInteracRefundResponseExtensions {
    sealed class ConfirmInteracRefundResponseResult {
        data class Success(val refund: Refund) : ConfirmInteracRefundResponseResult()
        data class Error(val exception: TerminalException) : ConfirmInteracRefundResponseResult()
    }

    /**
     * Reads the refund field; a response with neither gives "The reader answered with neither a
     * refund nor an error".
     */
    fun ConfirmInteracRefundResponse.toResult(): ConfirmInteracRefundResponseResult =
        result(error, refund, "refund", {
            ConfirmInteracRefundResponseResult.Success(it.toModel())
        }, ConfirmInteracRefundResponseResult::Error)
}
