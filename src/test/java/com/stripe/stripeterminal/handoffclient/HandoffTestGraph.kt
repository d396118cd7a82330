/*
 * Builds a HandoffReaderController by calling HandoffClientModule's provider methods on
 * Robolectric's application. Robolectric is set up to return a ReaderRpcBinder when anything binds
 * to the reader component. The public fields expose the activity tracker, status manager, request
 * context and feature flags given to the module, so tests can read or change them. connect,
 * trackActivity and collect wrap steps the tests repeat, and failure captures an expected
 * TerminalException.
 */
package com.stripe.stripeterminal.handoffclient

import android.app.Activity
import android.content.ComponentName
import com.stripe.core.aidlrpc.AidlServers
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import com.stripe.jvmcore.offlinemode.readerevent.ReaderEventContracts
import com.stripe.jvmcore.offlinemode.repositories.OfflineStatusDetailsListener
import com.stripe.jvmcore.terminal.requestfactories.JackRabbitApiRequestFactory
import com.stripe.proto.api.sdk.OfflinePaymentDetails
import com.stripe.proto.model.config.ReaderFeatureFlags
import com.stripe.reader.ReaderRpcBinder
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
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

/** The handoff graph as Dagger's factories build it, with the stand-in reader service bound. */
internal class HandoffTestGraph {
    val tracker = CurrentActivityTracker()
    val status = TerminalStatusManager()
    val requestContext = RemoteReaderRequestContextProvider()
    val flags = FeatureFlagsRepository()
    /**
     * The Unconfined dispatchers start coroutines on the calling thread. That is what lets collect
     * read outcome right after startPaymentCollection returns.
     */
    private val module = HandoffClientModule(
        RuntimeEnvironment.getApplication(), ApiRequestFactory(), requestContext, tracker, status,
        JackRabbitApiRequestFactory(), object : OfflineStatusDetailsListener {},
        object : ReaderEventContracts.Listener {}, ReaderActivator(),
        CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined, LoggerFactory(), flags,
    )
    val controller: HandoffReaderController

    init {
        // This is registered in init before anything below is built, so every bind to the reader
        // component gets this binder. Its ttp_auto_reconnect_enabled flag is what activation
        // pushes to the update listener.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(AidlServers.Reader.packageName, AidlServers.Reader.className),
            ReaderRpcBinder("STRM-1", ReaderFeatureFlags(ttp_auto_reconnect_enabled = true)),
        )
        // The provider methods are called by hand, in the order their inputs require: first the
        // service connection, then the RPC client over it, then the handoff client and the
        // controller.
        val connection = module.provideReaderAidlServiceConnection(module.provideAidlConnectionListener())
        val wireClient = module.provideReaderAidlRpcClient(
            module.provideContext(), module.provideCrpcRequestContextProvider(), connection
        )
        controller = module.provideHandoffReaderController(
            module.provideHandoffRpcClient(wireClient),
            module.provideJackrabbitApiRequestFactory(),
            module.provideCrpcRequestContextProvider(),
            module.provideCurrentActivityTracker(),
            Provider { module.provideHandoffRpcCallbackListener(module.provideTerminalStatusManager()) },
            module.provideTerminalStatusManager(),
        )
    }

    /**
     * setup() takes the plain Activity through create and resume. The tracker keeps only a weak
     * reference, so a test that needs the activity alive keeps the returned one.
     */
    fun trackActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { tracker.currentActivityRef = WeakReference(it) }

    /** Discovers, connects and activates, as Terminal does, then records the reader as connected. */
    fun connect() = controller.discoverReaders("pst_1", "tml_1").single().also {
        // The connect callback is ignored. The steps that follow are what open the session and
        // record the reader.
        controller.connectReader(it) {}
        // In a fresh graph, activation opens the binder's session as sess_1 and pushes the feature
        // flags to the registered update listener.
        controller.onActivateReader(it, "pst_1", ConnectionConfiguration())
        status.connectedReader = it
    }

    /** The outcome of startPaymentCollection: the collected data, or the failure. */
    fun collect(intentId: String?, offlineDetails: OfflinePaymentDetails? = null): Any {
        // outcome stays "no answer" if neither callback ran before startPaymentCollection
        // returned, and then a later data() call fails on the cast.
        var outcome: Any = "no answer"
        // Both lambdas write outcome, so callers tell success from failure by its type:
        // PaymentMethodData or TerminalException.
        controller.startPaymentCollection(
            Amount(1000, "cad"), { outcome = it }, { outcome = it }, false, false, false, intentId,
            null, null, null, offlineDetails, false, null, false, null
        )
        return outcome
    }
}

/**
 * A failure or "no answer" outcome throws ClassCastException here, which fails the test.
 */
internal fun Any.data() = this as PaymentMethodData

/** The [TerminalException] that [block] throws. */
internal fun failure(block: () -> Unit): TerminalException =
    try {
        // If block returns normally, the AssertionError is thrown. It is not a TerminalException,
        // so it escapes the catch and fails the test, just as any other exception from block
        // would.
        block()
        throw AssertionError("no exception")
    } catch (e: TerminalException) {
        e
    }
