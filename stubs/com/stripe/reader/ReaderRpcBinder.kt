// Stand-in for the reader app (package com.stripe.reader): the binder that its RPC service
// (com.stripe.reader.ReaderRpcService) returns to a POS app bound in handoff mode. The real app is
// another APK on the device and is not built here. This one keeps its own state (the session it
// issued, the intents it created and what was collected, confirmed or cancelled for them, the
// settings it was given) and answers each request from it; a request it cannot serve gets an
// application error. Register it with Robolectric for AidlServers.Reader's component.
package com.stripe.reader

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.stripe.core.aidlrpc.AidlServices
import com.stripe.core.aidlrpcclient.AidlRpcClient
import com.stripe.jvmcore.crpcclient.CrpcResponse.ErrorCode
import com.stripe.proto.api.sdk.ActivateTerminalRequest
import com.stripe.proto.api.sdk.ActivateTerminalResponse
import com.stripe.proto.api.sdk.CancelCollectPaymentMethodResponse
import com.stripe.proto.api.sdk.CancelPaymentIntentRequest
import com.stripe.proto.api.sdk.CancelPaymentIntentResponse
import com.stripe.proto.api.sdk.CancelSetupIntentRequest
import com.stripe.proto.api.sdk.CancelSetupIntentResponse
import com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest
import com.stripe.proto.api.sdk.CollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CollectSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ConfirmInteracRefundRequest
import com.stripe.proto.api.sdk.ConfirmInteracRefundResponse
import com.stripe.proto.api.sdk.ConfirmPaymentRequest
import com.stripe.proto.api.sdk.ConfirmPaymentResponse
import com.stripe.proto.api.sdk.ConfirmSetupIntentRequest
import com.stripe.proto.api.sdk.ConfirmSetupIntentResponse
import com.stripe.proto.api.sdk.CreatePaymentIntentRequest
import com.stripe.proto.api.sdk.CreatePaymentIntentResponse
import com.stripe.proto.api.sdk.CreateSetupIntentRequest
import com.stripe.proto.api.sdk.CreateSetupIntentResponse
import com.stripe.proto.api.sdk.DiscoverReadersRequest
import com.stripe.proto.api.sdk.DiscoverReadersResponse
import com.stripe.proto.api.sdk.DiscoveredReader
import com.stripe.proto.api.sdk.GetReaderSettingsResponse
import com.stripe.proto.api.sdk.QueryPaymentMethodResponse
import com.stripe.proto.api.sdk.ResumeCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.SetReaderSettingsRequest
import com.stripe.proto.api.sdk.SetReaderSettingsResponse
import com.stripe.proto.model.config.ReaderFeatureFlags
import com.stripe.proto.model.rest.ApiError
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.model.rest.Refund
import com.stripe.proto.model.rest.SetupIntent
import com.stripe.proto.model.sdk.PaymentMethod
import java.io.IOException

/** The reader [serialNumber] and the [featureFlags] its configuration gives it. */
class ReaderRpcBinder(
    private val serialNumber: String,
    private val featureFlags: ReaderFeatureFlags,
) : Binder() {
    private class Refusal(val code: ErrorCode, message: String) : Exception(message)

    private var ids = 0
    private var sessionToken: String? = null
    private val updateListeners = mutableMapOf<String, IBinder>()
    private val paymentIntents = mutableMapOf<String, PaymentIntent>()
    private val setupIntents = mutableMapOf<String, SetupIntent>()
    // Payment methods collected for an intent and not yet confirmed or cancelled, by intent id.
    private val collected = mutableMapOf<String, PaymentMethod>()
    private var refundMethod: PaymentMethod? = null
    private var textToSpeechViaSpeakers = false

    /**
     * Android's Binder.onTransact answers INTERFACE_TRANSACTION and DUMP_TRANSACTION itself. This
     * override never calls super, so those codes get false here, as does any other unknown code or
     * service name.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val service = data.readString()
        if (service != AidlServices.ReaderService.HandoffService.serviceName) return false
        when (code) {
            AidlRpcClient.TRANSACTION_SET_UPDATE_LISTENER -> {
                data.readStrongBinder()?.let { updateListeners[service] = it }
                    ?: updateListeners.remove(service)
                reply?.writeInt(AidlRpcClient.STATUS_OK)
                reply?.writeByteArray(ByteArray(0))
            }
            AidlRpcClient.TRANSACTION_REQUEST -> {
                val method = data.readString().orEmpty()
                val token = data.readString()
                val request = data.createByteArray() ?: ByteArray(0)
                try {
                    val response = serve(method, token, request)
                    reply?.writeInt(AidlRpcClient.STATUS_OK)
                    reply?.writeByteArray(response.encode())
                } catch (e: Refusal) {
                    reply?.writeInt(AidlRpcClient.STATUS_APPLICATION_ERROR)
                    reply?.writeString(e.code.name)
                    reply?.writeString(e.message)
                }
            }
            else -> return false
        }
        return true
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun serve(method: String, token: String?, bytes: ByteArray): Message<*, *> {
        if (method == "DISCOVER_READERS") {
            val request = decode(DiscoverReadersRequest.ADAPTER, bytes)
            return DiscoverReadersResponse(listOf(DiscoveredReader(serialNumber, request.location)))
        }
        if (method == "ACTIVATE_TERMINAL") return activate(decode(ActivateTerminalRequest.ADAPTER, bytes))
        if (token == null || token != sessionToken) {
            throw Refusal(ErrorCode.UNAUTHENTICATED, "No active session: activate the reader first")
        }
        return when (method) {
            "CREATE_JACK_RABBIT_PAYMENT_INTENT" -> {
                val request = decode(CreatePaymentIntentRequest.ADAPTER, bytes)
                if (request.amount <= 0) {
                    CreatePaymentIntentResponse(error = apiError("amount_too_small", "Amount must be positive"))
                } else {
                    val intent = PaymentIntent(
                        "pi_${++ids}", request.amount, request.currency, "requires_payment_method"
                    )
                    paymentIntents[intent.id] = intent
                    CreatePaymentIntentResponse(payment_intent = intent)
                }
            }
            "COLLECT_PAYMENT_METHOD" -> {
                val id = decode(CollectPaymentMethodRequest.ADAPTER, bytes).payment_intent_id
                val intent = paymentIntent(id)
                if (intent.status != "requires_payment_method") {
                    throw Refusal(ErrorCode.FAILED_PRECONDITION, "$id has status ${intent.status}")
                }
                val paymentMethod = PaymentMethod("pm_${++ids}", "card_present")
                collected[id] = paymentMethod
                val updated = intent.copy(status = "requires_confirmation")
                paymentIntents[id] = updated
                QueryPaymentMethodResponse(paymentMethod, updated)
            }
            "RESUME_COLLECT_PAYMENT_METHOD" -> {
                val id = decode(ResumeCollectPaymentMethodRequest.ADAPTER, bytes).payment_intent_id
                val intent = paymentIntent(id)
                val paymentMethod = collected[id]
                    ?: throw Refusal(ErrorCode.FAILED_PRECONDITION, "Nothing collected for $id")
                QueryPaymentMethodResponse(paymentMethod, intent)
            }
            "CONFIRM_PAYMENT" -> {
                val request = decode(ConfirmPaymentRequest.ADAPTER, bytes)
                val intent = paymentIntent(request.payment_intent_id)
                if (collected[intent.id]?.id != request.payment_method?.id || request.payment_method == null) {
                    ConfirmPaymentResponse(error = unexpectedState(intent.id, intent.status))
                } else {
                    collected.remove(intent.id)
                    ConfirmPaymentResponse(payment_intent = intent.copy(status = "succeeded").also {
                        paymentIntents[it.id] = it
                    })
                }
            }
            "CANCEL_PAYMENT_INTENT" -> {
                val intent = paymentIntent(decode(CancelPaymentIntentRequest.ADAPTER, bytes).payment_intent_id)
                if (intent.status == "succeeded" || intent.status == "canceled") {
                    CancelPaymentIntentResponse(error = unexpectedState(intent.id, intent.status))
                } else {
                    collected.remove(intent.id)
                    CancelPaymentIntentResponse(payment_intent = intent.copy(status = "canceled").also {
                        paymentIntents[it.id] = it
                    })
                }
            }
            // A cancel drops what was collected and not confirmed, so the intent can be collected again.
            "CANCEL_COLLECT" -> {
                collected.keys.filter { it in paymentIntents }.forEach {
                    collected.remove(it)
                    paymentIntents[it] = paymentIntents.getValue(it).copy(status = "requires_payment_method")
                }
                CancelCollectPaymentMethodResponse()
            }
            "CANCEL_SETUP_INTENT_COLLECT" -> {
                collected.keys.removeAll { it in setupIntents }
                CancelCollectPaymentMethodResponse()
            }
            "CANCEL_REFUND_COLLECT" -> {
                refundMethod = null
                CancelCollectPaymentMethodResponse()
            }
            "CREATE_JACK_RABBIT_SETUP_INTENT" -> {
                val request = decode(CreateSetupIntentRequest.ADAPTER, bytes)
                val intent = SetupIntent("seti_${++ids}", "requires_payment_method", request.customer)
                setupIntents[intent.id] = intent
                CreateSetupIntentResponse(setup_intent = intent)
            }
            "COLLECT_SETUP_INTENT_PAYMENT_METHOD" -> {
                val intent = setupIntent(decode(CollectSetupIntentPaymentMethodRequest.ADAPTER, bytes).setup_intent_id)
                if (intent.status != "requires_payment_method") {
                    throw Refusal(ErrorCode.FAILED_PRECONDITION, "${intent.id} has status ${intent.status}")
                }
                val paymentMethod = PaymentMethod("pm_${++ids}", "card_present")
                collected[intent.id] = paymentMethod
                QueryPaymentMethodResponse(payment_method = paymentMethod)
            }
            "CONFIRM_SETUP_INTENT" -> {
                val intent = setupIntent(decode(ConfirmSetupIntentRequest.ADAPTER, bytes).setup_intent_id)
                if (collected.remove(intent.id) == null) {
                    ConfirmSetupIntentResponse(error = unexpectedState(intent.id, intent.status))
                } else {
                    ConfirmSetupIntentResponse(setup_intent = intent.copy(status = "succeeded").also {
                        setupIntents[it.id] = it
                    })
                }
            }
            "CANCEL_SETUP_INTENT" -> {
                val intent = setupIntent(decode(CancelSetupIntentRequest.ADAPTER, bytes).setup_intent_id)
                if (intent.status == "succeeded" || intent.status == "canceled") {
                    CancelSetupIntentResponse(error = unexpectedState(intent.id, intent.status))
                } else {
                    collected.remove(intent.id)
                    CancelSetupIntentResponse(setup_intent = intent.copy(status = "canceled").also {
                        setupIntents[it.id] = it
                    })
                }
            }
            "COLLECT_REFUND_PAYMENT_METHOD" -> {
                val request = decode(CollectInteracRefundMethodRequest.ADAPTER, bytes)
                if (request.payment_intent_id.isNotEmpty()) {
                    val intent = paymentIntent(request.payment_intent_id)
                    if (intent.status != "succeeded" || request.amount > intent.amount) {
                        throw Refusal(ErrorCode.FAILED_PRECONDITION, "${intent.id} cannot be refunded ${request.amount}")
                    }
                } else if (request.charge_id.isEmpty()) {
                    throw Refusal(ErrorCode.INVALID_ARGUMENT, "A refund needs a charge or a payment intent")
                }
                QueryPaymentMethodResponse(
                    payment_method = PaymentMethod("pm_${++ids}", "interac_present").also { refundMethod = it }
                )
            }
            "CONFIRM_REFUND" -> {
                val request = decode(ConfirmInteracRefundRequest.ADAPTER, bytes)
                if (refundMethod == null || request.payment_method?.id != refundMethod?.id) {
                    ConfirmInteracRefundResponse(error = apiError("refund_method_missing", "No refund method collected"))
                } else {
                    refundMethod = null
                    ConfirmInteracRefundResponse(
                        refund = Refund("re_${++ids}", request.amount, request.currency, "succeeded")
                    )
                }
            }
            "GET_READER_SETTINGS" -> GetReaderSettingsResponse(textToSpeechViaSpeakers)
            "SET_READER_SETTINGS" -> {
                textToSpeechViaSpeakers = decode(SetReaderSettingsRequest.ADAPTER, bytes).text_to_speech_via_speakers
                SetReaderSettingsResponse(textToSpeechViaSpeakers)
            }
            else -> throw Refusal(ErrorCode.UNIMPLEMENTED, "Unknown method $method")
        }
    }

    /** A connection token (pst_...) opens a session; the configuration's flags are pushed then. */
    private fun activate(request: ActivateTerminalRequest): ActivateTerminalResponse {
        if (!request.pos_activation_token.startsWith("pst_")) {
            throw Refusal(ErrorCode.UNAUTHENTICATED, "Invalid API Key provided: ${request.pos_activation_token}")
        }
        if (request.fail_if_in_use && sessionToken != null) {
            throw Refusal(ErrorCode.FAILED_PRECONDITION, "Reader $serialNumber is in use")
        }
        val token = "sess_${++ids}".also { sessionToken = it }
        updateListeners[AidlServices.ReaderService.HandoffService.serviceName]?.let { listener ->
            val data = Parcel.obtain()
            data.writeString("UPDATE_READER_FEATURE_FLAGS")
            data.writeByteArray(featureFlags.encode())
            listener.transact(AidlRpcClient.TRANSACTION_UPDATE, data, null, FLAG_ONEWAY)
            data.recycle()
        }
        return ActivateTerminalResponse(session_token = token)
    }

    private fun <T> decode(adapter: ProtoAdapter<T>, bytes: ByteArray): T = try {
        adapter.decode(bytes)
    } catch (e: IOException) {
        throw Refusal(ErrorCode.INVALID_ARGUMENT, "Unreadable request: $e")
    }

    private fun paymentIntent(id: String) =
        paymentIntents[id] ?: throw Refusal(ErrorCode.NOT_FOUND, "No such payment_intent: '$id'")

    private fun setupIntent(id: String) =
        setupIntents[id] ?: throw Refusal(ErrorCode.NOT_FOUND, "No such setup_intent: '$id'")

    private fun apiError(code: String, message: String) = ApiError(code = code, message = message)

    private fun unexpectedState(id: String, status: String) =
        apiError("intent_unexpected_state", "$id has status $status and cannot go on")
}
