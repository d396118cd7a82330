/*
 * Turns the SDK's parameter objects and loose values into the reader API's proto request messages,
 * one method per request, and keeps no state between calls. Nullable inputs are filled in rather
 * than sent as null: strings go through orEmpty, a missing tip-eligible amount becomes 0 and a
 * missing offline behavior becomes PREFER_ONLINE. Where an Amount is given, its value and currency
 * fill two separate fields, while RefundParameters and PaymentIntentParameters already carry them
 * apart.
 */
package com.stripe.jvmcore.terminal.requestfactories

import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.terminal.extensions.toOfflineBehaviorProto
import com.stripe.proto.api.sdk.ActivateTerminalRequest
import com.stripe.proto.api.sdk.CancelCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CancelCollectSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.CancelPaymentIntentRequest
import com.stripe.proto.api.sdk.CancelSetupIntentRequest
import com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest
import com.stripe.proto.api.sdk.CollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CollectSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ConfirmInteracRefundRequest
import com.stripe.proto.api.sdk.ConfirmPaymentRequest
import com.stripe.proto.api.sdk.ConfirmSetupIntentRequest
import com.stripe.proto.api.sdk.CreatePaymentIntentRequest
import com.stripe.proto.api.sdk.CreateSetupIntentRequest
import com.stripe.proto.api.sdk.DiscoverReadersRequest
import com.stripe.proto.api.sdk.GetReaderSettingsRequest
import com.stripe.proto.api.sdk.OfflinePaymentDetails
import com.stripe.proto.api.sdk.ResumeCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.SetReaderSettingsRequest
import com.stripe.proto.model.rest.PaymentMethodOptions
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.stripeterminal.external.models.CreateConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.ReaderSettingsParameters
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.proto.api.sdk.OfflineBehavior as OfflineBehaviorProto
import com.stripe.proto.model.rest.PaymentIntent as PaymentIntentProto

/** Builds the requests of the reader's (Jack Rabbit) API from the SDK's parameters. */
class JackRabbitApiRequestFactory {
    /**
     * A null location is sent as an empty string, so the request never carries a null location.
     */
    fun discoverReaders(connectionToken: String, location: String?) =
        DiscoverReadersRequest(connection_token = connectionToken, location = location.orEmpty())

    /**
     * The connection token fills the pos_activation_token field, and failIfInUse is passed through
     * unchanged.
     */
    fun activateTerminal(connectionToken: String, failIfInUse: Boolean) =
        ActivateTerminalRequest(pos_activation_token = connectionToken, fail_if_in_use = failIfInUse)

    /**
     * The offline behavior comes from createConfiguration: a configuration with no behavior, as
     * CreateConfiguration() gives, sends PREFER_ONLINE, while a set behavior maps one to one
     * through toOfflineBehaviorProto. Amount and currency are copied as given.
     */
    fun createPaymentIntent(
        params: PaymentIntentParameters,
        createConfiguration: CreateConfiguration,
    ) = CreatePaymentIntentRequest(
        amount = params.amount,
        currency = params.currency,
        offline_behavior = createConfiguration.offlineBehavior?.toOfflineBehaviorProto()
            ?: OfflineBehaviorProto.PREFER_ONLINE
    )

    /**
     * Unlike createPaymentIntent, this takes the offline behavior already as a proto and only
     * turns a null one into PREFER_ONLINE. Example: null intentId, tipEligibleAmount and
     * computedPriorities give payment_intent_id "", tip_eligible_amount 0 and an empty priority
     * list. Only the value of tipEligibleAmount is used, and the request's currency comes from
     * amount alone. offlineDetails and paymentIntent stay null when absent.
     */
    @Suppress("LongParameterList")
    fun collectPaymentMethod(
        amount: Amount,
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
        offlineBehavior: OfflineBehaviorProto?,
    ) = CollectPaymentMethodRequest(
        amount = amount.value,
        currency = amount.currency,
        skip_tipping = skipTipping,
        manual_entry = manualEntry,
        update_payment_intent = updatePaymentIntent,
        payment_intent_id = intentId.orEmpty(),
        tip_eligible_amount = tipEligibleAmount?.value ?: 0L,
        computed_priorities = computedPriorities.orEmpty(),
        stripe_account_id = stripeAccountId.orEmpty(),
        offline_details = offlineDetails,
        enable_customer_cancellation = enableCustomerCancellation,
        payment_intent = paymentIntent,
        request_dynamic_currency_conversion = requestDynamicCurrencyConversion,
        offline_behavior = offlineBehavior ?: OfflineBehaviorProto.PREFER_ONLINE
    )

    /**
     * The intent id is required here, so no empty-string default applies; offlineDetails may be
     * null.
     */
    fun resumeCollectPaymentMethod(intentId: String, offlineDetails: OfflinePaymentDetails?) =
        ResumeCollectPaymentMethodRequest(payment_intent_id = intentId, offline_details = offlineDetails)

    /**
     * A null intentId becomes an empty payment_intent_id, while paymentMethod and offlineDetails
     * are passed through and may be null.
     */
    fun confirmPayment(
        intentId: String?,
        paymentMethod: PaymentMethod?,
        offlineDetails: OfflinePaymentDetails?,
    ) = ConfirmPaymentRequest(
        payment_intent_id = intentId.orEmpty(),
        payment_method = paymentMethod,
        offline_details = offlineDetails
    )

    /**
     * The request carries no fields, so it names no intent or payment.
     */
    fun cancelCollectPaymentMethod() = CancelCollectPaymentMethodRequest()

    fun cancelPaymentIntent(intentId: String) = CancelPaymentIntentRequest(payment_intent_id = intentId)

    /**
     * A null customer is sent as an empty string.
     */
    fun createSetupIntent(params: SetupIntentParameters) =
        CreateSetupIntentRequest(customer = params.customer.orEmpty())

    /**
     * All three values are copied unchanged, and none of them has a default here.
     */
    fun collectSetupIntentPaymentMethod(
        intentId: String,
        enableCustomerCancellation: Boolean,
        manualEntry: Boolean,
    ) = CollectSetupIntentPaymentMethodRequest(
        setup_intent_id = intentId,
        enable_customer_cancellation = enableCustomerCancellation,
        manual_entry = manualEntry
    )

    fun confirmSetupIntent(intentId: String) = ConfirmSetupIntentRequest(setup_intent_id = intentId)

    /**
     * Like cancelCollectPaymentMethod, this request carries no fields.
     */
    fun cancelSetupIntentPaymentMethod() = CancelCollectSetupIntentPaymentMethodRequest()

    /** [params] has no option that the reader takes; the intent's id is all it needs. */
    fun cancelSetupIntent(intentId: String, params: SetupIntentCancellationParameters) =
        CancelSetupIntentRequest(setup_intent_id = intentId)

    /**
     * The refund amount's value and currency fill separate fields. A null paymentIntentId or
     * chargeId becomes an empty string, so both are sent empty if neither is given.
     */
    fun collectInteracRefundMethod(
        amount: Amount,
        paymentIntentId: String?,
        chargeId: String?,
        enableCustomerCancellation: Boolean,
    ) = CollectInteracRefundMethodRequest(
        amount = amount.value,
        currency = amount.currency,
        payment_intent_id = paymentIntentId.orEmpty(),
        charge_id = chargeId.orEmpty(),
        enable_customer_cancellation = enableCustomerCancellation
    )

    /**
     * Amount and currency come straight from params rather than from an Amount. The ids get the
     * same empty-string default as in collectInteracRefundMethod, and reason is copied unchanged.
     */
    fun confirmInteracRefund(params: RefundParameters, paymentMethod: PaymentMethod, reason: String) =
        ConfirmInteracRefundRequest(
            amount = params.amount,
            currency = params.currency,
            payment_intent_id = params.paymentIntentId.orEmpty(),
            charge_id = params.chargeId.orEmpty(),
            payment_method = paymentMethod,
            reason = reason
        )

    fun getReaderSettings() = GetReaderSettingsRequest()

    /**
     * Only textToSpeechViaSpeakers is set on the request.
     */
    fun setReaderSettings(params: ReaderSettingsParameters) =
        SetReaderSettingsRequest(text_to_speech_via_speakers = params.textToSpeechViaSpeakers)
}
