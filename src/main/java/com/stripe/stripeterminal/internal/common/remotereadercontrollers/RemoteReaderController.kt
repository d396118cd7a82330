/*
 * Declares as abstract members every operation a concrete controller must supply. It also keeps
 * the few pieces shared by all of them: the logger passed to the constructor and the
 * reader-settings helpers. Collection steps for payments, setup intents and Interac refunds start
 * with a pair of callbacks and report through onPaymentCollected or onFailure. Discovery, intent
 * creation, confirmation and cancellation, settings and collectInputs return their result
 * directly. Only the settings path checks reader state, by asking getConnectedReader before it
 * runs.
 */
package com.stripe.stripeterminal.internal.common.remotereadercontrollers

import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.kmpcore.jackrabbitclient.models.KmpCollectInputsParameters
import com.stripe.kmpcore.jackrabbitclient.models.KmpCollectInputsResult
import com.stripe.proto.api.sdk.ActivateTerminalResponse
import com.stripe.proto.api.sdk.GetReaderSettingsResponse
import com.stripe.proto.api.sdk.OfflinePaymentDetails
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
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.proto.model.rest.PaymentIntent as PaymentIntentProto

/**
 * A reader that runs in another component and is driven through requests: discovery, connection,
 * activation, payment, setup and refund flows, reader settings and display.
 */
internal abstract class RemoteReaderController(
    protected val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
) {
    abstract fun discoverReaders(connectionToken: String, location: String?): List<Reader>
    /**
     * The disconnect callback is handed over with the connection; this class never calls it
     * itself.
     */
    abstract fun connectReader(reader: Reader, disconnectCallback: () -> Unit)
    abstract fun disconnectReader()
    /**
     * A null answer is what makes assertReaderSettingsIsSupported refuse settings calls.
     */
    abstract fun getConnectedReader(): Reader?
    abstract fun onActivateReader(
        reader: Reader,
        connectionToken: String,
        connectionConfiguration: ConnectionConfiguration
    ): ActivateTerminalResponse

    abstract fun onCreatePaymentIntent(
        paymentIntentParameters: PaymentIntentParameters,
        createConfiguration: CreateConfiguration
    ): PaymentIntent

    /**
     * Silences the long-parameter-list check for the fifteen parameters. paymentIntent here is the
     * proto type, unlike the SDK model that confirmPayment and cancelPaymentIntent take, and
     * intentId and offlineDetails may be null.
     */
    @Suppress("LongParameterList")
    abstract fun startPaymentCollection(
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
    )

    /**
     * Unlike startPaymentCollection, resuming needs a non-null intentId; it reports through the
     * same two callbacks.
     */
    abstract fun resumeCollectPaymentMethod(
        intentId: String,
        offlineDetails: OfflinePaymentDetails?,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit
    )

    /**
     * finishConfirmPayment is a separate call with no arguments and no result.
     */
    abstract fun confirmPayment(paymentIntent: PaymentIntent): PaymentIntent
    abstract fun finishConfirmPayment()
    abstract fun cancelCollectPaymentMethod()
    abstract fun cancelPaymentIntent(paymentIntent: PaymentIntent): PaymentIntent
    abstract fun createSetupIntent(setupIntentParameters: SetupIntentParameters): SetupIntent
    abstract fun startSetupIntentPaymentCollection(
        intentId: String,
        enableCustomerCancellation: Boolean,
        manualEntry: Boolean,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit
    )

    abstract fun confirmSetupIntent(setupIntent: SetupIntent): SetupIntent
    abstract fun cancelCollectSetupIntentPaymentMethod()
    abstract fun cancelSetupIntent(
        intent: SetupIntent,
        params: SetupIntentCancellationParameters
    ): SetupIntent

    /**
     * chargeId and paymentIntentId are both nullable, and the signature does not require either
     * one to be set.
     */
    abstract fun startInteracRefund(
        amount: Amount,
        chargeId: String?,
        paymentIntentId: String?,
        enableCustomerCancellation: Boolean,
        onPaymentCollected: (paymentMethodData: PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit
    )

    abstract fun confirmInteracRefund(
        refundParams: RefundParameters,
        paymentMethod: PaymentMethod,
        reason: String
    ): Refund

    abstract fun cancelCollectInteracRefundMethod()
    abstract fun getReaderSettings(): ReaderSettings
    abstract fun setReaderSettings(params: ReaderSettingsParameters): ReaderSettings
    /**
     * Returns the collected inputs directly rather than through a callback; cancelCollectInputs is
     * the separate call that stops it.
     */
    abstract fun collectInputs(
        kmpCollectInputsParameters: KmpCollectInputsParameters
    ): KmpCollectInputsResult

    abstract fun cancelCollectInputs()
    abstract fun clearReaderDisplay()
    abstract fun setReaderDisplay(cart: Cart)

    /**
     * Runs [block] when the reader's settings can be read and written, that is when a reader is
     * connected; otherwise fails with NOT_CONNECTED_TO_READER without running it.
     */
    protected fun <T> assertReaderSettingsIsSupported(block: () -> T): T {
        // Checks only that some reader is connected, not which kind; any exception thrown later by
        // block propagates unchanged.
        if (getConnectedReader() == null) {
            // Thrown before block runs, so a failed check leaves no side effects from the block.
            throw TerminalException(
                errorCode = TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER,
                errorMessage = "Reader settings need a connected reader"
            )
        }
        return block()
    }

    /**
     * Two overloads exist because the get and set responses are distinct proto types; both copy
     * only text_to_speech_via_speakers.
     */
    protected fun toReaderSettings(response: GetReaderSettingsResponse): ReaderSettings =
        ReaderSettings(textToSpeechViaSpeakers = response.text_to_speech_via_speakers)

    protected fun toReaderSettings(response: SetReaderSettingsResponse): ReaderSettings =
        ReaderSettings(textToSpeechViaSpeakers = response.text_to_speech_via_speakers)
}
