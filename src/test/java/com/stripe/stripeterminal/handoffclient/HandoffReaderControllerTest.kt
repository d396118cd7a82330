/*
 * Drives HandoffReaderController end to end against the ReaderRpcBinder that HandoffTestGraph
 * registers with Robolectric, so requests reach that binder and its answers come back through the
 * controller. JUnit makes a new test instance for each test, so each test gets a fresh graph and a
 * binder with no session, intents or collected methods. The tests cover discovery and connection,
 * session activation, payment and setup intents, refund collection, reader settings, and calls the
 * controller refuses. failure() from HandoffTestGraph turns an expected TerminalException into a
 * value so its code and message can be checked.
 */
package com.stripe.stripeterminal.handoffclient

import com.stripe.jvmcore.currency.Amount
import com.stripe.kmpcore.jackrabbitclient.models.KmpCollectInputsParameters
import com.stripe.proto.api.sdk.OfflinePaymentDetails
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.CreateConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSettingsParameters
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.MISSING_PREREQUISITE
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.STRIPE_API_ERROR
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HandoffReaderControllerTest {
    private val graph = HandoffTestGraph()
    private val controller = graph.controller

    @Test
    fun discoversConnectsAndDisconnects() {
        // The binder answers discovery with its own serial and the location it was sent, so tml_1
        // comes back in the Reader.
        assertEquals(listOf(Reader("STRM-1", "tml_1")), controller.discoverReaders("pst_1", "tml_1"))
        val reader = graph.connect()
        // The update listener registered on connect got the flags pushed on activation.
        assertTrue(graph.flags.ttpAutoReconnectEnabled)
        assertEquals(reader, controller.getConnectedReader())
        controller.disconnectReader()
        assertNull(controller.getConnectedReader())
        // After disconnecting, the request fails with READER_COMMUNICATION_ERROR. That differs
        // from the STRIPE_API_ERROR a reader with no session gives in the next test.
        val e = failure { controller.createSetupIntent(SetupIntentParameters()) }
        assertEquals(READER_COMMUNICATION_ERROR, e.errorCode)
    }

    @Test
    fun activationPutsTheSessionTokenOnRequests() {
        controller.discoverReaders("pst_1", null)
        // Discovery alone opens no session. The binder refuses a request with no token as
        // UNAUTHENTICATED, and the caller sees it as STRIPE_API_ERROR.
        assertEquals(STRIPE_API_ERROR, failure { controller.createSetupIntent(SetupIntentParameters()) }.errorCode)
        val reader = Reader("STRM-1", null)
        // In a fresh binder the session token is sess_1, because activation takes the first id.
        // The request context must now hold that token, and with it the setup intent is created in
        // requires_payment_method.
        val response = controller.onActivateReader(reader, "pst_1", ConnectionConfiguration())
        assertEquals(response.session_token, graph.requestContext.token)
        assertEquals("requires_payment_method", controller.createSetupIntent(SetupIntentParameters()).status)
        // The invalid API key cause is added only for that error.
        val inUse = failure { controller.onActivateReader(reader, "pst_1", ConnectionConfiguration(true)) }
        assertNull(inUse.cause)
        // sk_1 fails the binder's pst_ prefix check. The binder then refuses with UNAUTHENTICATED
        // and a message that starts with the invalid API key text, so the added cause carries the
        // code name as its message.
        val badKey = failure { controller.onActivateReader(reader, "sk_1", ConnectionConfiguration()) }
        assertEquals("UNAUTHENTICATED", badKey.cause?.message)
    }

    @Test
    fun paymentIntentIsCreatedCollectedAndConfirmed() {
        graph.connect()
        val activity = graph.trackActivity()
        val intent = controller.onCreatePaymentIntent(PaymentIntentParameters(1000, "cad"), CreateConfiguration())
        // collect returns whatever the last callback passed. Connect took id 1, so the intent is
        // pi_2 and the collected method pm_3, and the binder has moved the intent to
        // requires_confirmation.
        val data = graph.collect(intent.id).data()
        // The collection was launched for a result from the activity that trackActivity
        // registered. The shadow exposes the intent and request code of that launch.
        val launch = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.stripe.reader.MainActivity", launch.intent.component?.className)
        assertEquals(HandoffReaderController.PAYMENT_APP_REQUEST_CODE, launch.requestCode)
        assertEquals("requires_confirmation", data.ipPaymentIntent?.status)
        var resumed: PaymentMethodData? = null
        // Resume gets back the method the binder still holds for this intent, since nothing has
        // confirmed or cancelled it yet.
        controller.resumeCollectPaymentMethod(intent.id!!, null, { resumed = it }, { throw it })
        assertEquals(data.ipPaymentMethod, resumed?.ipPaymentMethod)
        // The collected data is attached to the intent. The binder confirms only when the
        // request's payment method id matches the one it collected, and then it forgets that
        // method.
        val confirmed = controller.confirmPayment(intent.copy(paymentMethodData = data))
        assertEquals("succeeded", confirmed.status)
        controller.finishConfirmPayment()
        // Confirming again is refused in the response; an unknown intent by the service.
        assertEquals(STRIPE_API_ERROR, failure { controller.confirmPayment(confirmed) }.errorCode)
        val unknown = failure { controller.confirmPayment(intent.copy(id = "pi_404")) }
        assertEquals("NOT_FOUND: No such payment_intent: 'pi_404'", unknown.errorMessage)
        // Collecting for the unknown id hits the same NOT_FOUND. collect then returns the
        // TerminalException from the failure callback instead of data.
        assertEquals(STRIPE_API_ERROR, (graph.collect("pi_404") as TerminalException).errorCode)
    }

    @Test
    fun cancelledCollectionAndIntentCannotBeConfirmed() {
        graph.connect()
        graph.trackActivity()
        val intent = controller.onCreatePaymentIntent(PaymentIntentParameters(500, "cad"), CreateConfiguration())
        val offline = graph.collect(intent.id, OfflinePaymentDetails(stored_at_ms = 1)).data()
        assertNull(offline.ipPaymentIntent)
        // The cancel makes the binder drop the collected method and put the intent back to
        // requires_payment_method, so confirming with the offline data gets
        // intent_unexpected_state.
        controller.cancelCollectPaymentMethod()
        assertTrue(failure { controller.confirmPayment(intent.copy(paymentMethodData = offline)) }
            .errorMessage.startsWith("intent_unexpected_state"))
        // Cancelling works from requires_payment_method. A second cancel finds the intent already
        // canceled and gets an error response.
        assertEquals("canceled", controller.cancelPaymentIntent(intent).status)
        assertEquals(STRIPE_API_ERROR, failure { controller.cancelPaymentIntent(intent) }.errorCode)
    }

    @Test
    fun setupIntentFlow() {
        graph.connect()
        graph.trackActivity()
        val intent = controller.createSetupIntent(SetupIntentParameters("cus_1"))
        var data: PaymentMethodData? = null
        // collect runs twice. Each run needs the setup intent in requires_payment_method, and a
        // collection cancel leaves that status as it is while dropping the collected method.
        val collect = { controller.startSetupIntentPaymentCollection(intent.id, false, false, { data = it }, { throw it }) }
        collect()
        controller.cancelCollectSetupIntentPaymentMethod()
        // With nothing collected for the intent, the binder answers the confirm with
        // intent_unexpected_state.
        assertEquals(STRIPE_API_ERROR, failure { controller.confirmSetupIntent(intent) }.errorCode)
        collect()
        assertEquals("card_present", data?.ipPaymentMethod?.type)
        assertEquals("succeeded", controller.confirmSetupIntent(intent).status)
        // Once the intent has succeeded, the binder refuses to cancel it. A fresh setup intent,
        // still in requires_payment_method, can be canceled.
        assertEquals(STRIPE_API_ERROR, failure {
            controller.cancelSetupIntent(intent, SetupIntentCancellationParameters())
        }.errorCode)
        val other = controller.createSetupIntent(SetupIntentParameters())
        assertEquals("canceled", controller.cancelSetupIntent(other, SetupIntentCancellationParameters()).status)
    }

    @Test
    fun interacRefundFlow() {
        graph.connect()
        graph.trackActivity()
        var data: PaymentMethodData? = null
        // The refund names a charge and no payment intent. That passes the binder's rule that one
        // of the two must be given.
        val collect = { controller.startInteracRefund(Amount(300, "cad"), "ch_1", null, false, { data = it }, { throw it }) }
        val params = RefundParameters(300, "cad", chargeId = "ch_1")
        collect()
        controller.cancelCollectInteracRefundMethod()
        // data still holds the method from the first collection, but the cancel cleared the
        // binder's refund method, so the confirm is answered with refund_method_missing.
        assertEquals(STRIPE_API_ERROR, failure { controller.confirmInteracRefund(params, data!!.ipPaymentMethod, "") }.errorCode)
        collect()
        // The second collection gives a new method id that matches the binder's refund method. The
        // refund takes its amount from the request, 300 here.
        val refund = controller.confirmInteracRefund(params, data!!.ipPaymentMethod, "requested_by_customer")
        assertEquals(300L to "succeeded", refund.amount to refund.status)
    }

    @Test
    fun readerSettingsNeedAConnectedReader() {
        assertEquals(NOT_CONNECTED_TO_READER, failure { controller.getReaderSettings() }.errorCode)
        graph.connect()
        // The binder stores textToSpeechViaSpeakers, starting at false, and set returns the stored
        // value, so the later get also reads true.
        assertFalse(controller.getReaderSettings().textToSpeechViaSpeakers)
        assertTrue(controller.setReaderSettings(ReaderSettingsParameters(true)).textToSpeechViaSpeakers)
        assertTrue(controller.getReaderSettings().textToSpeechViaSpeakers)
    }

    @Test
    fun unsupportedCallsAndMissingActivityFailWithoutSending() {
        // These run before any reader is connected, so UNSUPPORTED_OPERATION must come from the
        // call itself and not from the missing reader.
        listOf<() -> Unit>(
            { controller.collectInputs(KmpCollectInputsParameters()) },
            { controller.cancelCollectInputs() },
            { controller.clearReaderDisplay() },
            { controller.setReaderDisplay(Cart()) },
        ).forEach { assertEquals(UNSUPPORTED_OPERATION, failure(it).errorCode) }
        graph.connect()
        // The reader is connected but no activity is tracked, so each collection start fails with
        // MISSING_PREREQUISITE.
        val intent = controller.onCreatePaymentIntent(PaymentIntentParameters(100, "cad"), CreateConfiguration())
        val setup = controller.createSetupIntent(SetupIntentParameters())
        listOf<() -> Unit>(
            { graph.collect(intent.id) },
            { controller.startSetupIntentPaymentCollection(setup.id, false, false, {}, {}) },
            { controller.startInteracRefund(Amount(1, "cad"), "ch_1", null, false, {}, {}) },
        ).forEach { assertEquals(MISSING_PREREQUISITE, failure(it).errorCode) }
        // Nothing was collected, so nothing can be resumed.
        var failed: TerminalException? = null
        // The binder refuses with FAILED_PRECONDITION, and the failure callback receives a message
        // that starts with that code name.
        controller.resumeCollectPaymentMethod(intent.id!!, null, {}, { failed = it })
        assertTrue(failed!!.errorMessage.startsWith("FAILED_PRECONDITION"))
        // A confirm answered while no activity is tracked reports the missing activity.
        graph.trackActivity()
        controller.startSetupIntentPaymentCollection(setup.id, false, false, {}, { throw it })
        graph.tracker.currentActivityRef = WeakReference(null)
        assertEquals(MISSING_PREREQUISITE, failure { controller.confirmSetupIntent(setup) }.errorCode)
    }
}
