/*
 * Drives a handoff reader controller end to end. It registers a ReaderRpcBinder as the service
 * Robolectric returns when the app binds to the reader component, builds a HandoffClientModule,
 * and wires its provider methods by hand into a controller. It then discovers, connects and
 * activates a reader; collects and confirms a payment; reads and sets reader settings; runs a
 * setup intent and an Interac refund; and shows two failing calls before disconnecting. The
 * tracker, status manager and flags repository are shared with the module, so changing them here
 * changes what the controller sees. Both the scope and the dispatcher are Unconfined, and the code
 * reads callback results, such as collected, right after the call that produces them.
 */
package example

import android.app.Activity
import android.content.ComponentName
import com.stripe.core.aidlrpc.AidlServers
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import com.stripe.jvmcore.offlinemode.readerevent.ReaderEventContracts
import com.stripe.jvmcore.offlinemode.repositories.OfflineStatusDetailsListener
import com.stripe.jvmcore.terminal.requestfactories.JackRabbitApiRequestFactory
import com.stripe.proto.model.config.ReaderFeatureFlags
import com.stripe.reader.ReaderRpcBinder
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.CreateConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.ReaderSettingsParameters
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.handoffclient.dagger.HandoffClientModule
import com.stripe.stripeterminal.internal.common.CurrentActivityTracker
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider
import com.stripe.stripeterminal.internal.common.remotereadercontrollers.ReaderActivator
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import java.lang.ref.WeakReference
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The handoff reader path: a POS app hands payments to the reader app (the stand-in reader
 * service) through the controller that HandoffClientModule builds.
 */
object HandoffExample {
    /**
     * JvmStatic lets the Java caller use HandoffExample.run() without going through INSTANCE.
     */
    @JvmStatic
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's shadow application hands this binder to any bindService for the reader's
        // ComponentName. The AIDL connection therefore reaches the in-process ReaderRpcBinder,
        // which is built with an id string and flags with ttp_auto_reconnect_enabled set.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(AidlServers.Reader.packageName, AidlServers.Reader.className),
            ReaderRpcBinder("STRM-EXAMPLE", ReaderFeatureFlags(ttp_auto_reconnect_enabled = true)),
        )
        val tracker = CurrentActivityTracker()
        val status = TerminalStatusManager()
        val flags = FeatureFlagsRepository()
        // The module receives the same tracker, status manager and flags instances that this
        // method later sets and prints.
        val module = HandoffClientModule(
            app, ApiRequestFactory(), RemoteReaderRequestContextProvider(), tracker, status,
            JackRabbitApiRequestFactory(), object : OfflineStatusDetailsListener {},
            object : ReaderEventContracts.Listener {}, ReaderActivator(),
            CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined, LoggerFactory(), flags,
        )
        // Wired as Dagger's generated factories call the module.
        val wireClient = module.provideReaderAidlRpcClient(
            module.provideContext(),
            module.provideCrpcRequestContextProvider(),
            module.provideReaderAidlServiceConnection(module.provideAidlConnectionListener()),
        )
        // The callback listener goes in as a Provider, so one is built only when the controller
        // asks. Each build wraps the module's status manager.
        val controller = module.provideHandoffReaderController(
            module.provideHandoffRpcClient(wireClient),
            module.provideJackrabbitApiRequestFactory(),
            module.provideCrpcRequestContextProvider(),
            module.provideCurrentActivityTracker(),
            Provider { module.provideHandoffRpcCallbackListener(module.provideTerminalStatusManager()) },
            module.provideTerminalStatusManager(),
        )

        // single() throws unless discovery returns exactly one reader.
        val reader = controller.discoverReaders("pst_example", "tml_store").single()
        println("Handoff: discovered $reader")
        controller.connectReader(reader) {}
        // Flags are printed after activation, so the line shows the repository as it stands at
        // that point.
        val activation = controller.onActivateReader(reader, "pst_example", ConnectionConfiguration())
        // The status manager set here is the one the module handed to the controller.
        status.connectedReader = reader
        println("Handoff: activated, session ${activation.session_token}, reader flags ${flags.readerFeatureFlags}")

        val pos: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The tracker holds only a WeakReference; the pos local keeps the activity reachable while
        // collection starts from it.
        tracker.currentActivityRef = WeakReference(pos)
        val intent = controller.onCreatePaymentIntent(PaymentIntentParameters(1500, "cad"), CreateConfiguration())
        println("Handoff: created $intent")
        // Set only by the success callback. If the failure callback runs instead, it stays null,
        // and confirmPayment gets a copy with no payment method data.
        var collected: PaymentMethodData? = null
        // Arguments are positional; intent.id ties the collection to the intent created above.
        controller.startPaymentCollection(
            Amount(1500, "cad"), { collected = it }, { println("Handoff: collect failed: ${it.errorMessage}") },
            false, false, false, intent.id, null, null, null, null, true, null, false, null
        )
        // nextStartedActivity takes the next intent that pos started; the safe calls print null if
        // pos started none.
        println("Handoff: payment app started: ${shadowOf(pos).nextStartedActivity?.component?.className}")
        println("Handoff: collected $collected")
        val paid = controller.confirmPayment(intent.copy(paymentMethodData = collected))
        controller.finishConfirmPayment()
        println("Handoff: confirmed $paid")

        println("Handoff: reader settings ${controller.getReaderSettings()}")
        println("Handoff: reader settings set to ${controller.setReaderSettings(ReaderSettingsParameters(true))}")

        val setup = controller.createSetupIntent(SetupIntentParameters("cus_example"))
        controller.startSetupIntentPaymentCollection(setup.id, true, false, { println("Handoff: setup collected $it") }) {
            println("Handoff: setup collect failed: ${it.errorMessage}")
        }
        println("Handoff: setup intent ${controller.confirmSetupIntent(setup)}")

        // Filled by the success callback; the !! below throws NullPointerException if that
        // callback has not run by then.
        var refundMethod: PaymentMethodData? = null
        controller.startInteracRefund(Amount(500, "cad"), null, paid.id, true, { refundMethod = it }) {
            println("Handoff: refund collect failed: ${it.errorMessage}")
        }
        val refund = controller.confirmInteracRefund(
            RefundParameters(500, "cad", paymentIntentId = paid.id), refundMethod!!.ipPaymentMethod, "requested_by_customer"
        )
        println("Handoff: refunded $refund")

        // A WeakReference to null leaves the tracker with no activity, so the collection below has
        // nothing to start from and the TerminalException branch is the one expected.
        tracker.currentActivityRef = WeakReference(null)
        val second = controller.onCreatePaymentIntent(PaymentIntentParameters(700, "cad"), CreateConfiguration())
        try {
            controller.startPaymentCollection(
                Amount(700, "cad"), {}, {}, false, false, false, second.id, null, null, null, null, true, null, false, null
            )
        } catch (e: TerminalException) {
            println("Handoff: collecting with no POS activity: ${e.errorCode}: ${e.errorMessage}")
        }
        try {
            // copy keeps every field of second but replaces the id with one the controller never
            // created.
            controller.confirmPayment(second.copy(id = "pi_unknown"))
        } catch (e: TerminalException) {
            println("Handoff: confirming an unknown intent: ${e.errorCode}: ${e.errorMessage}")
        }
        // getConnectedReader is read after disconnecting, so the print shows what remains
        // connected.
        controller.disconnectReader()
        println("Handoff: disconnected, connected reader ${controller.getConnectedReader()}")
    }
}
