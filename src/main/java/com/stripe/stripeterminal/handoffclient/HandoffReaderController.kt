package com.stripe.stripeterminal.handoffclient

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import com.stripe.core.aidlrpc.AidlServers
import com.stripe.core.aidlrpc.AidlServices
import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.jvmcore.terminal.extensions.toOfflineBehaviorProto
import com.stripe.jvmcore.terminal.requestfactories.JackRabbitApiRequestFactory
import com.stripe.kmpcore.jackrabbitclient.models.KmpCollectInputsParameters
import com.stripe.kmpcore.jackrabbitclient.models.KmpCollectInputsResult
import com.stripe.proto.api.sdk.ActivateTerminalResponse
import com.stripe.proto.api.sdk.CancelCollectPaymentMethodResponse
import com.stripe.proto.api.sdk.CancelPaymentIntentResponse
import com.stripe.proto.api.sdk.CancelSetupIntentResponse
import com.stripe.proto.api.sdk.ConfirmInteracRefundResponse
import com.stripe.proto.api.sdk.ConfirmPaymentResponse
import com.stripe.proto.api.sdk.ConfirmSetupIntentResponse
import com.stripe.proto.api.sdk.CreatePaymentIntentResponse
import com.stripe.proto.api.sdk.CreateSetupIntentResponse
import com.stripe.proto.api.sdk.DiscoverReadersResponse
import com.stripe.proto.api.sdk.GetReaderSettingsResponse
import com.stripe.proto.api.sdk.OfflinePaymentDetails
import com.stripe.proto.api.sdk.QueryPaymentMethodResponse
import com.stripe.proto.api.sdk.SetReaderSettingsResponse
import com.stripe.proto.model.rest.PaymentMethodOptions
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.CreateConfiguration
import com.stripe.stripeterminal.external.models.OfflineBehavior
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSettings
import com.stripe.stripeterminal.external.models.ReaderSettingsParameters
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.CurrentActivityTracker
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider
import com.stripe.stripeterminal.internal.common.extensions.CancelPaymentIntentResponseExtensions.CancelPaymentIntentResponseResult
import com.stripe.stripeterminal.internal.common.extensions.CancelPaymentIntentResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.extensions.CancelSetupIntentResponseExtensions.CancelSetupIntentResponseResult
import com.stripe.stripeterminal.internal.common.extensions.CancelSetupIntentResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.extensions.ConfirmInteracRefundResponseExtensions.ConfirmInteracRefundResponseResult
import com.stripe.stripeterminal.internal.common.extensions.ConfirmInteracRefundResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.extensions.ConfirmPaymentResponseExtensions.ConfirmPaymentResponseResult
import com.stripe.stripeterminal.internal.common.extensions.ConfirmPaymentResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.extensions.ConfirmSetupIntentResponseExtensions.ConfirmSetupIntentResponseResult
import com.stripe.stripeterminal.internal.common.extensions.ConfirmSetupIntentResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.extensions.CreatePaymentIntentResponseExtensions.CreatePaymentIntentResponseResult
import com.stripe.stripeterminal.internal.common.extensions.CreatePaymentIntentResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.extensions.CreateSetupIntentResponseExtensions.CreateSetupIntentResponseResult
import com.stripe.stripeterminal.internal.common.extensions.CreateSetupIntentResponseExtensions.toResult
import com.stripe.stripeterminal.internal.common.makers.PaymentMethodDataMaker
import com.stripe.stripeterminal.internal.common.makers.ReaderMaker
import com.stripe.stripeterminal.internal.common.proto.ProtoConverter.toProtoOfflineDetails
import com.stripe.stripeterminal.internal.common.remotereadercontrollers.RemoteReaderController
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.stripe.proto.model.rest.PaymentIntent as PaymentIntentProto

/**
 * Implementation of [RemoteReaderController] that handles hand off POS
 */
internal class HandoffReaderController(
    private val handoffRpcClient: HandoffRpcClient,
    private val jackRabbitApiRequestFactory: JackRabbitApiRequestFactory,
    private val remoteReaderRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
    private val currentActivityTracker: CurrentActivityTracker,
    private val callbackListenerFactory: Provider<HandoffRpcCallbackListener>,
    private val appScope: CoroutineScope,
    private val mainDispatcher: CoroutineContext,
    logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
    private val terminalStatusManager: TerminalStatusManager
) : RemoteReaderController(logger) {
    companion object {
        /**
         * Request code shared by startActivityForResult in startReader and finishActivity in
         * finishReaderActivity; the two calls must use the same value, or finishing would not
         * close the payment app activity that was launched.
         */
        const val PAYMENT_APP_REQUEST_CODE = 1
    }

    /**
     * Always throws UNSUPPORTED_OPERATION; no handoff request exists for collecting inputs, so
     * callers get the exception instead of a result.
     */
    override fun collectInputs(
        kmpCollectInputsParameters: KmpCollectInputsParameters
    ): KmpCollectInputsResult = throw TerminalException(
        errorCode = TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
        errorMessage = "Collect inputs not supported in handoff mode"
    )

    /**
     * Throws the same UNSUPPORTED_OPERATION as collectInputs, so cancelling can never reach the
     * payment app either.
     */
    override fun cancelCollectInputs(): Unit = throw TerminalException(
        errorCode = TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
        errorMessage = "Collect inputs not supported in handoff mode"
    )

    /**
     * Sends ACTIVATE_TERMINAL with the connection token and the configuration's failIfInUse flag,
     * blocks until the payment app answers, then keeps the returned session token so that later
     * requests built by the context provider carry it.
     */
    override fun onActivateReader(
        reader: Reader,
        connectionToken: String,
        connectionConfiguration: ConnectionConfiguration
    ): ActivateTerminalResponse {
        logger.i("onActivateReader", "reader" to reader)
        // The deferred bridges the listener, which is called whenever the RPC reply arrives, to
        // the blocking caller; only the first complete or completeExceptionally call takes effect.
        val resultDeferred = CompletableDeferred<ActivateTerminalResponse>()
        // The listener decodes the reply bytes with the response type's ADAPTER before handing the
        // decoded message to handleResponseContent; decoding and transport errors arrive through
        // handleException instead.
        val messageHandler = object : HandoffAidlRpcListener<ActivateTerminalResponse>(
            ActivateTerminalResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: ActivateTerminalResponse) {
                resultDeferred.complete(response)
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "ACTIVATE_TERMINAL",
            jackRabbitApiRequestFactory.activateTerminal(
                connectionToken,
                connectionConfiguration.failIfInUse
            ),
            messageHandler
        )
        // await rethrows the TerminalException passed to completeExceptionally, so a failed
        // activation leaves the stored token unchanged because the next line is never reached.
        val result = runBlocking { resultDeferred.await() }
        (remoteReaderRequestContextProvider as RemoteReaderRequestContextProvider).token = result.session_token
        return result
    }

    /**
     * Sends CREATE_JACK_RABBIT_PAYMENT_INTENT and blocks for the reply; the response is split into
     * success or error by toResult, so a server-side error reaches the caller as a thrown
     * TerminalException rather than as a returned value.
     */
    override fun onCreatePaymentIntent(
        paymentIntentParameters: PaymentIntentParameters,
        createConfiguration: CreateConfiguration
    ): PaymentIntent {
        val deferredResult: CompletableDeferred<PaymentIntent> = CompletableDeferred()
        val messageHandler = object : HandoffAidlRpcListener<CreatePaymentIntentResponse>(
            CreatePaymentIntentResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CreatePaymentIntentResponse) {
                // toResult turns the proto into a sealed result; the Error branch carries the
                // exception that await rethrows, and the Success branch carries the already
                // converted PaymentIntent.
                when (val result = response.toResult()) {
                    is CreatePaymentIntentResponseResult.Error -> {
                        deferredResult.completeExceptionally(result.exception)
                    }
                    is CreatePaymentIntentResponseResult.Success -> {
                        deferredResult.complete(result.paymentIntent)
                    }
                }
            }

            override fun handleException(e: TerminalException) {
                deferredResult.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CREATE_JACK_RABBIT_PAYMENT_INTENT",
            jackRabbitApiRequestFactory.createPaymentIntent(
                paymentIntentParameters,
                createConfiguration
            ),
            messageHandler
        )
        // Blocks the calling thread until one of the three completion paths above settles the
        // deferred.
        return runBlocking { deferredResult.await() }
    }

    /**
     * Creates a setup intent the same way: CREATE_JACK_RABBIT_SETUP_INTENT is sent, the reply is
     * mapped by toResult, and the caller blocks until a SetupIntent is returned or an exception is
     * thrown.
     */
    override fun createSetupIntent(
        setupIntentParameters: SetupIntentParameters
    ): SetupIntent {
        logger.i("createSetupIntent")
        val resultDeferred = CompletableDeferred<SetupIntent>()
        val messageHandler = object : HandoffAidlRpcListener<CreateSetupIntentResponse>(
            CreateSetupIntentResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CreateSetupIntentResponse) {
                when (val result = response.toResult()) {
                    is CreateSetupIntentResponseResult.Success -> {
                        resultDeferred.complete(result.setupIntent)
                    }
                    is CreateSetupIntentResponseResult.Error -> {
                        resultDeferred.completeExceptionally(result.exception)
                    }
                }
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CREATE_JACK_RABBIT_SETUP_INTENT",
            jackRabbitApiRequestFactory.createSetupIntent(setupIntentParameters),
            messageHandler
        )
        return runBlocking { resultDeferred.await() }
    }

    /**
     * Sends CANCEL_REFUND_COLLECT and blocks until any reply arrives; it returns Unit on success
     * and throws the listener's exception on failure.
     */
    override fun cancelCollectInteracRefundMethod() {
        logger.i("cancelCollectInteracRefundMethod")
        val resultDeferred = CompletableDeferred<Unit>()
        val messageHandler = object : HandoffAidlRpcListener<CancelCollectPaymentMethodResponse>(
            CancelCollectPaymentMethodResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CancelCollectPaymentMethodResponse) {
                // The response body is not inspected, so any decoded reply counts as a completed
                // cancellation.
                resultDeferred.complete(Unit)
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CANCEL_REFUND_COLLECT",
            jackRabbitApiRequestFactory.cancelCollectPaymentMethod(),
            messageHandler
        )
        runBlocking { resultDeferred.await() }
    }

    /**
     * Sends CANCEL_COLLECT and waits for it the same way; the payment app activity is not finished
     * here, so closing it is left to the collection listener's failure path.
     */
    override fun cancelCollectPaymentMethod() {
        logger.i("cancelCollectPaymentMethod")
        val resultDeferred = CompletableDeferred<Unit>()
        val messageHandler = object : HandoffAidlRpcListener<CancelCollectPaymentMethodResponse>(
            CancelCollectPaymentMethodResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CancelCollectPaymentMethodResponse) {
                // Any decoded reply completes the cancellation; its fields are ignored.
                resultDeferred.complete(Unit)
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CANCEL_COLLECT",
            jackRabbitApiRequestFactory.cancelCollectPaymentMethod(),
            messageHandler
        )
        runBlocking { resultDeferred.await() }
    }

    /**
     * Sends CANCEL_SETUP_INTENT_COLLECT with the setup-intent cancel request and blocks until the
     * reply or an exception arrives.
     */
    override fun cancelCollectSetupIntentPaymentMethod() {
        logger.i("cancelCollectSetupIntentPaymentMethod")
        val resultDeferred = CompletableDeferred<Unit>()
        val messageHandler = object : HandoffAidlRpcListener<CancelCollectPaymentMethodResponse>(
            CancelCollectPaymentMethodResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CancelCollectPaymentMethodResponse) {
                resultDeferred.complete(Unit)
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CANCEL_SETUP_INTENT_COLLECT",
            jackRabbitApiRequestFactory.cancelSetupIntentPaymentMethod(),
            messageHandler
        )
        runBlocking { resultDeferred.await() }
    }

    /**
     * Always throws UNSUPPORTED_OPERATION; the handoff reader has no display request.
     */
    override fun clearReaderDisplay(): Unit = throw TerminalException(
        errorCode = TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
        errorMessage = "Clear reader display isn't yet supported with this type of reader"
    )

    /**
     * Confirms an Interac refund through CONFIRM_REFUND and closes the payment app activity before
     * resolving, so the POS app is in front again when the caller receives the Refund.
     */
    override fun confirmInteracRefund(
        refundParams: RefundParameters,
        paymentMethod: PaymentMethod,
        reason: String
    ): Refund {
        logger.i("confirmInteracRefund")
        val refundDeferred: CompletableDeferred<Refund> = CompletableDeferred()
        val messageHandler = object : HandoffAidlRpcListener<ConfirmInteracRefundResponse>(
            ConfirmInteracRefundResponse.ADAPTER
        ) {
            override fun handleResponseContent(content: ConfirmInteracRefundResponse) {
                // finishReaderActivity returns false when no current Activity is tracked; in that
                // case the reply is not read at all and the caller gets the MISSING_PREREQUISITE
                // exception, even if the refund itself succeeded.
                if (finishReaderActivity()) {
                    when (val result = content.toResult()) {
                        is ConfirmInteracRefundResponseResult.Error -> {
                            refundDeferred.completeExceptionally(result.exception)
                        }
                        is ConfirmInteracRefundResponseResult.Success -> {
                            refundDeferred.complete(result.refund)
                        }
                    }
                } else {
                    // Example: a successful refund reply arriving while the tracked Activity
                    // reference is null makes the caller see a missing-activity TerminalException
                    // instead of the Refund.
                    refundDeferred.completeExceptionally(createMissingActivityException())
                }
            }

            // On RPC failure the activity is closed on a best-effort basis; the boolean result is
            // ignored so that the original exception, not a missing-activity one, is what the
            // caller sees.
            override fun handleException(e: TerminalException) {
                finishReaderActivity()
                refundDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CONFIRM_REFUND",
            jackRabbitApiRequestFactory.confirmInteracRefund(refundParams, paymentMethod, reason),
            messageHandler
        )
        return runBlocking { refundDeferred.await() }
    }

    /**
     * Confirms a payment through CONFIRM_PAYMENT; unlike the refund and setup-intent confirms, the
     * success path does not close the payment app, so the activity stays open until
     * finishConfirmPayment is called.
     */
    override fun confirmPayment(paymentIntent: PaymentIntent): PaymentIntent {
        logger.i("confirmPayment")
        val resultDeferred = CompletableDeferred<PaymentIntent>()
        val messageHandler = object : HandoffAidlRpcListener<ConfirmPaymentResponse>(
            ConfirmPaymentResponse.ADAPTER
        ) {
            // No activity check is made here, so a success or error result is delivered even when
            // no POS Activity is tracked.
            override fun handleResponseContent(response: ConfirmPaymentResponse) {
                when (val result = response.toResult()) {
                    is ConfirmPaymentResponseResult.Success -> {
                        resultDeferred.complete(result.paymentIntent)
                    }
                    is ConfirmPaymentResponseResult.Error -> {
                        resultDeferred.completeExceptionally(result.exception)
                    }
                }
            }

            override fun handleException(e: TerminalException) {
                // Only the failure path closes the payment app before the exception propagates to
                // the caller.
                finishReaderActivity()
                resultDeferred.completeExceptionally(e)
            }
        }
        // The intent id, the IP payment method taken from paymentMethodData and the offline
        // details are sent; the last two are sent as null when absent, and offline details are
        // converted to their proto form first.
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CONFIRM_PAYMENT",
            jackRabbitApiRequestFactory.confirmPayment(
                paymentIntent.id,
                paymentIntent.paymentMethodData?.ipPaymentMethod,
                paymentIntent.offlineDetails?.toProtoOfflineDetails()
            ),
            messageHandler
        )
        return runBlocking { resultDeferred.await() }
    }

    /**
     * Closes the payment app activity left open by a successful confirmPayment; it does nothing
     * beyond logging an error when no POS Activity is tracked.
     */
    override fun finishConfirmPayment() {
        finishReaderActivity()
    }

    /**
     * Confirms a setup intent with CONFIRM_SETUP_INTENT; like confirmInteracRefund it closes the
     * payment app first and reports a missing-activity error when that is not possible.
     */
    override fun confirmSetupIntent(setupIntent: SetupIntent): SetupIntent {
        logger.i("confirmSetupIntent")
        val resultDeferred = CompletableDeferred<SetupIntent>()
        val messageHandler = object : HandoffAidlRpcListener<ConfirmSetupIntentResponse>(
            ConfirmSetupIntentResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: ConfirmSetupIntentResponse) {
                // If no Activity is tracked, the reply is dropped and MISSING_PREREQUISITE is
                // raised instead of returning the SetupIntent.
                if (finishReaderActivity()) {
                    when (val result = response.toResult()) {
                        is ConfirmSetupIntentResponseResult.Error -> {
                            resultDeferred.completeExceptionally(result.exception)
                        }
                        is ConfirmSetupIntentResponseResult.Success -> {
                            resultDeferred.complete(result.setupIntent)
                        }
                    }
                } else {
                    resultDeferred.completeExceptionally(createMissingActivityException())
                }
            }

            override fun handleException(e: TerminalException) {
                // The failure path closes the activity when it can, ignores the result and
                // surfaces the RPC exception.
                finishReaderActivity()
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CONFIRM_SETUP_INTENT",
            jackRabbitApiRequestFactory.confirmSetupIntent(setupIntent.id),
            messageHandler
        )
        return runBlocking { resultDeferred.await() }
    }

    /**
     * Sends no RPC; it only registers a new HandoffRpcCallbackListener from the provider for
     * update messages from HandoffService, so each connect gets a fresh listener instance.
     */
    override fun connectReader(reader: Reader, disconnectCallback: () -> Unit) {
        logger.i("connectReader", "reader" to reader)
        handoffRpcClient.setUpdateListener(
            AidlServices.ReaderService.HandoffService,
            callbackListenerFactory.get()
        )
    }

    /**
     * Clears the update listener before unbinding, so no callback is delivered to a listener while
     * the service connection is being torn down.
     */
    override fun disconnectReader() {
        logger.i("disconnectReader")
        handoffRpcClient.clearUpdateListener(AidlServices.ReaderService.HandoffService)
        handoffRpcClient.unbindFromService()
    }

    /**
     * Binds to the reader AIDL server, the only bind call in this class, then sends
     * DISCOVER_READERS with the connection token and optional location and blocks for the reply.
     */
    override fun discoverReaders(
        connectionToken: String,
        location: String?
    ): List<Reader> {
        logger.i("discoverReaders", "location" to location)
        // Binding has to come before any request; the other methods assume this service connection
        // already exists.
        handoffRpcClient.bindToService(AidlServers.Reader)
        val resultDeferred = CompletableDeferred<DiscoverReadersResponse>()
        val messageHandler = object : HandoffAidlRpcListener<DiscoverReadersResponse>(
            DiscoverReadersResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: DiscoverReadersResponse) {
                resultDeferred.complete(response)
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "DISCOVER_READERS",
            jackRabbitApiRequestFactory.discoverReaders(connectionToken, location),
            messageHandler
        )
        // An RPC error is rethrown here, so discovery either returns a list or throws.
        val result = runBlocking { resultDeferred.await() }
        // mapNotNull drops every discovered reader that ReaderMaker cannot convert; for example,
        // three entries with one unconvertible give a list of two, and an empty or fully
        // unconvertible reply gives an empty list.
        return result.discoveredReaders.mapNotNull {
            ReaderMaker.fromDiscoveredReader(it)
        }
    }

    /**
     * Always throws UNSUPPORTED_OPERATION, matching clearReaderDisplay.
     */
    override fun setReaderDisplay(cart: Cart): Unit = throw TerminalException(
        errorCode = TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
        errorMessage = "Set reader display isn't yet supported with this type of reader"
    )

    /**
     * The whole request runs inside the block passed to assertReaderSettingsIsSupported, and the
     * block's last value is returned as the method's result.
     */
    override fun setReaderSettings(params: ReaderSettingsParameters): ReaderSettings {
        return assertReaderSettingsIsSupported {
            logger.i("setReaderSettings")
            val resultDeferred = CompletableDeferred<ReaderSettings>()
            val messageHandler = object : HandoffAidlRpcListener<SetReaderSettingsResponse>(
                SetReaderSettingsResponse.ADAPTER
            ) {
                override fun handleResponseContent(response: SetReaderSettingsResponse) {
                    // toReaderSettings converts the raw SET_READER_SETTINGS reply before the
                    // deferred is completed, so the caller receives model settings rather than a
                    // proto.
                    resultDeferred.complete(toReaderSettings(response))
                }

                override fun handleException(e: TerminalException) {
                    resultDeferred.completeExceptionally(e)
                }
            }
            handoffRpcClient.makeRequest(
                AidlServices.ReaderService.HandoffService,
                "SET_READER_SETTINGS",
                jackRabbitApiRequestFactory.setReaderSettings(params),
                messageHandler
            )
            // The awaited settings are the block's value; an RPC failure is rethrown from here.
            runBlocking { resultDeferred.await() }
        }
    }

    /**
     * Reads the reader settings through GET_READER_SETTINGS under the same support check as
     * setReaderSettings.
     */
    override fun getReaderSettings(): ReaderSettings {
        return assertReaderSettingsIsSupported {
            logger.i("getReaderSettings")
            val resultDeferred = CompletableDeferred<ReaderSettings>()
            val messageHandler = object : HandoffAidlRpcListener<GetReaderSettingsResponse>(
                GetReaderSettingsResponse.ADAPTER
            ) {
                override fun handleResponseContent(response: GetReaderSettingsResponse) {
                    // The GET reply goes through the same toReaderSettings conversion as the SET
                    // reply.
                    resultDeferred.complete(toReaderSettings(response))
                }

                override fun handleException(e: TerminalException) {
                    resultDeferred.completeExceptionally(e)
                }
            }
            handoffRpcClient.makeRequest(
                AidlServices.ReaderService.HandoffService,
                "GET_READER_SETTINGS",
                jackRabbitApiRequestFactory.getReaderSettings(),
                messageHandler
            )
            runBlocking { resultDeferred.await() }
        }
    }

    /**
     * Starts payment collection without blocking: it launches the payment app, sends
     * COLLECT_PAYMENT_METHOD with all options, and returns, so the result reaches the caller only
     * through onPaymentCollected or onFailure from the listener.
     */
    @Suppress("LongMethod", "LongParameterList")
    override fun startPaymentCollection(
        amount: Amount,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
        skipTipping: Boolean,
        manualEntry: Boolean,
        updatePaymentIntent: Boolean,
        intentId: String?,
        tipEligibleAmount: Amount?,
        computedPriorities: List<PaymentMethodOptions.RoutingPriority>?,
        stripeAccountId: String?,
        offlineDetails: OfflinePaymentDetails?,
        enableCustomerCancellation: Boolean,
        paymentIntent: PaymentIntentProto?,
        requestDynamicCurrencyConversion: Boolean,
        offlineBehavior: OfflineBehavior?
    ) {
        logger.i(
            "startPaymentCollection",
            "intentId" to intentId,
            "updatePaymentIntent" to updatePaymentIntent,
            "enableCustomerCancellation" to enableCustomerCancellation
        )
        // Throws MISSING_PREREQUISITE before any request is sent when no Activity is tracked; the
        // activity launch itself is posted to the main dispatcher, so it can run after the request
        // below has already gone out.
        startReader()
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "COLLECT_PAYMENT_METHOD",
            jackRabbitApiRequestFactory.collectPaymentMethod(
                amount,
                skipTipping,
                manualEntry,
                updatePaymentIntent,
                intentId,
                tipEligibleAmount,
                computedPriorities,
                stripeAccountId,
                offlineDetails,
                enableCustomerCancellation,
                paymentIntent,
                requestDynamicCurrencyConversion,
                offlineBehavior?.toOfflineBehaviorProto()
            ),
            object : HandoffAidlRpcListener<QueryPaymentMethodResponse>(
                QueryPaymentMethodResponse.ADAPTER
            ) {
                override fun handleResponseContent(content: QueryPaymentMethodResponse) {
                    // Whether the payment is offline is derived from offlineDetails: with details
                    // present, the payment intent from the reply is left out of the
                    // PaymentMethodData, and without them it is kept.
                    onPaymentCollected(content.newIpData(isOffline = offlineDetails != null))
                }

                override fun handleException(e: TerminalException) {
                    // The payment app is closed before onFailure runs, so the POS app is in front
                    // again when the caller handles the error.
                    finishReaderActivity()
                    onFailure(e)
                }
            }
        )
    }

    /**
     * Resumes a collection for the given intent with RESUME_COLLECT_PAYMENT_METHOD; unlike
     * startPaymentCollection it launches no activity, so it acts on a payment app that is already
     * showing.
     */
    override fun resumeCollectPaymentMethod(
        intentId: String,
        offlineDetails: OfflinePaymentDetails?,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit
    ) {
        logger.i(
            "resumeCollectPaymentMethod",
            "intentId" to intentId,
            "offlineDetails" to offlineDetails
        )
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "RESUME_COLLECT_PAYMENT_METHOD",
            jackRabbitApiRequestFactory.resumeCollectPaymentMethod(intentId, offlineDetails),
            object : HandoffAidlRpcListener<QueryPaymentMethodResponse>(
                QueryPaymentMethodResponse.ADAPTER
            ) {
                override fun handleResponseContent(content: QueryPaymentMethodResponse) {
                    // The same offline rule applies: non-null offlineDetails strips the payment
                    // intent from the collected data.
                    onPaymentCollected(content.newIpData(isOffline = offlineDetails != null))
                }

                override fun handleException(e: TerminalException) {
                    finishReaderActivity()
                    onFailure(e)
                }
            }
        )
    }

    /**
     * Launches the payment app and sends COLLECT_REFUND_PAYMENT_METHOD with the amount, intent id,
     * charge id and cancellation flag; the outcome arrives asynchronously through the callbacks.
     */
    override fun startInteracRefund(
        amount: Amount,
        chargeId: String?,
        paymentIntentId: String?,
        enableCustomerCancellation: Boolean,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit
    ) {
        logger.i(
            "startInteracRefund",
            "chargeId" to chargeId,
            "paymentIntentId" to paymentIntentId,
            "amount" to amount,
            "enableCustomerCancellation" to enableCustomerCancellation
        )
        startReader()
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "COLLECT_REFUND_PAYMENT_METHOD",
            jackRabbitApiRequestFactory.collectInteracRefundMethod(
                amount,
                paymentIntentId,
                chargeId,
                enableCustomerCancellation
            ),
            object : HandoffAidlRpcListener<QueryPaymentMethodResponse>(
                QueryPaymentMethodResponse.ADAPTER
            ) {
                override fun handleResponseContent(content: QueryPaymentMethodResponse) {
                    // Refund collection is always treated as online, so the reply's payment
                    // intent, when present, is kept.
                    onPaymentCollected(content.newIpData(isOffline = false))
                }

                override fun handleException(e: TerminalException) {
                    // On failure the payment app is closed before onFailure is called.
                    finishReaderActivity()
                    onFailure(e)
                }
            }
        )
    }

    /**
     * Launches the payment app and sends COLLECT_SETUP_INTENT_PAYMENT_METHOD for the given setup
     * intent; like the other collections it returns before the card is read.
     */
    override fun startSetupIntentPaymentCollection(
        intentId: String,
        enableCustomerCancellation: Boolean,
        manualEntry: Boolean,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit
    ) {
        logger.i(
            "startSetupIntentPaymentCollection",
            "intentId" to intentId,
            "enableCustomerCancellation" to enableCustomerCancellation
        )
        startReader()
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "COLLECT_SETUP_INTENT_PAYMENT_METHOD",
            jackRabbitApiRequestFactory.collectSetupIntentPaymentMethod(
                intentId,
                enableCustomerCancellation,
                manualEntry
            ),
            object : HandoffAidlRpcListener<QueryPaymentMethodResponse>(
                QueryPaymentMethodResponse.ADAPTER
            ) {
                override fun handleResponseContent(content: QueryPaymentMethodResponse) {
                    // Setup-intent collection is always treated as online.
                    onPaymentCollected(content.newIpData(isOffline = false))
                }

                override fun handleException(e: TerminalException) {
                    finishReaderActivity()
                    onFailure(e)
                }
            }
        )
    }

    /**
     * Cancels a payment intent through CANCEL_PAYMENT_INTENT and blocks; an error result from
     * toResult is rethrown to the caller rather than returned.
     */
    override fun cancelPaymentIntent(paymentIntent: PaymentIntent): PaymentIntent {
        logger.i("cancelPaymentIntent")
        val resultDeferred = CompletableDeferred<PaymentIntent>()
        val messageHandler = object : HandoffAidlRpcListener<CancelPaymentIntentResponse>(
            CancelPaymentIntentResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CancelPaymentIntentResponse) {
                when (val result = response.toResult()) {
                    is CancelPaymentIntentResponseResult.Error -> {
                        resultDeferred.completeExceptionally(result.exception)
                    }
                    is CancelPaymentIntentResponseResult.Success -> {
                        resultDeferred.complete(result.paymentIntent)
                    }
                }
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CANCEL_PAYMENT_INTENT",
            jackRabbitApiRequestFactory.cancelPaymentIntent(paymentIntent.id ?: ""),
            messageHandler
        )
        return runBlocking { resultDeferred.await() }
    }

    /**
     * Cancels a setup intent through CANCEL_SETUP_INTENT with the given cancellation parameters,
     * blocking like the other request-and-wait methods.
     */
    override fun cancelSetupIntent(
        intent: SetupIntent,
        params: SetupIntentCancellationParameters
    ): SetupIntent {
        logger.i("cancelSetupIntent")
        val resultDeferred = CompletableDeferred<SetupIntent>()
        val messageHandler = object : HandoffAidlRpcListener<CancelSetupIntentResponse>(
            CancelSetupIntentResponse.ADAPTER
        ) {
            override fun handleResponseContent(response: CancelSetupIntentResponse) {
                when (val result = response.toResult()) {
                    is CancelSetupIntentResponseResult.Error -> {
                        resultDeferred.completeExceptionally(result.exception)
                    }
                    is CancelSetupIntentResponseResult.Success -> {
                        resultDeferred.complete(result.setupIntent)
                    }
                }
            }

            override fun handleException(e: TerminalException) {
                resultDeferred.completeExceptionally(e)
            }
        }
        handoffRpcClient.makeRequest(
            AidlServices.ReaderService.HandoffService,
            "CANCEL_SETUP_INTENT",
            jackRabbitApiRequestFactory.cancelSetupIntent(intent.id, params),
            messageHandler
        )
        return runBlocking { resultDeferred.await() }
    }

    /**
     * Answered from terminalStatusManager's local state; no RPC is made.
     */
    override fun getConnectedReader(): Reader? = terminalStatusManager.connectedReader

    /**
     * Resolves the current POS Activity and launches the payment app from it, or throws
     * MISSING_PREREQUISITE so collection stops before any request is sent.
     */
    private fun startReader() {
        getCurrentPosActivity()?.let {
            startReader(it)
        } ?: throw createMissingActivityException()
    }

    // Starts the payment app from the main dispatcher
    private fun startReader(activity: Activity) {
        // Launched on appScope with the main dispatcher, which Activity methods require; the
        // caller does not wait, so a failure inside this block is not thrown back to the
        // collection method.
        appScope.launch(mainDispatcher) {
            // The debug entry records the Activity's lifecycle flags and whether the code is on
            // the main looper, which shows why a launch did or did not take effect.
            logger.d(
                "startReader",
                "componentName" to activity.componentName,
                "isMainThread" to (Looper.myLooper() == Looper.getMainLooper()),
                *buildMap {
                    put("isFinishing", activity.isFinishing)
                    put("isDestroyed", activity.isDestroyed)
                    put("isActivityTransitionRunning", activity.isActivityTransitionRunning)
                    put("isChangingConfigurations", activity.isChangingConfigurations)
                    put("isChild", activity.isChild)
                    // isUiContext only exists on API level 31 (S) and above, so it is logged only
                    // there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        put("isUiContext", activity.isUiContext)
                    }
                }.toList().toTypedArray()
            )

            // An explicit intent with a fixed package and class name, so the launch reaches only
            // that activity and fails if the app is not installed.
            val intent = Intent("com.stripe.stripeterminal.handoffclient.HANDOFF_TO_PAYMENT_APP")
                .setClassName("com.stripe.reader", "com.stripe.reader.MainActivity")

            // Launched with a request code, not a plain start, so that finishActivity with the
            // same code can close it later.
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, PAYMENT_APP_REQUEST_CODE)
        }
    }

    /**
     * Built fresh for each use and raised whenever an operation needs the current Activity but the
     * tracker holds none.
     */
    private fun createMissingActivityException(): TerminalException =
        TerminalException(
            errorCode = TerminalException.TerminalErrorCode.MISSING_PREREQUISITE,
            errorMessage = "Reference to the app's current Activity is missing. " +
                "Did you call TerminalApplicationDelegate::onCreate before calling initTerminal? " +
                "See https://stripe.com/docs/terminal/payments/setup-integration?terminal-sdk-platform=android#initialize for more details."
        )

    /**
     * Returns true when an Activity was found and finishActivity was called on it, false when none
     * is tracked; true does not show that a payment app was actually running.
     */
    private fun finishReaderActivity(): Boolean = getCurrentPosActivity()?.apply {
        finishActivity(PAYMENT_APP_REQUEST_CODE)
    } != null

    /**
     * Reads the tracker's current Activity reference each time instead of caching it, and logs an
     * error on null so that missing-activity failures leave a trace even where the return value is
     * ignored.
     */
    internal fun getCurrentPosActivity(): Activity? = currentActivityTracker.currentActivityRef
        .get()
        .also {
            if (it == null) {
                logger.e("HandoffReaderController::getCurrentActivity returned null")
            }
        }

    /**
     * Builds the collected [PaymentMethodData]; the payment intent is left out for offline payments.
     *
     * @param isOffline Whether the payment is collected offline
     */
    private fun QueryPaymentMethodResponse.newIpData(
        isOffline: Boolean
    ) = PaymentMethodDataMaker.newIpData(
        payment_method ?: PaymentMethod(),
        payment_intent.takeUnless { isOffline }
    )
}
