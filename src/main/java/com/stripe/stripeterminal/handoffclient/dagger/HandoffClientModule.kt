/*
 * Builds the Dagger bindings for the handoff client from collaborators handed into the
 * constructor, either passing them through or constructing handoff objects around them. Calls go
 * from HandoffReaderController to HandoffRpcClient, which wraps the AidlWireClient built here as
 * an AidlRpcClient over an AidlServiceConnection. That connection is given a
 * HandoffAidlConnectionListener holding the shared TerminalStatusManager. The connection chain and
 * the RPC client are singletons, while the controller and the callback listener are unscoped, so
 * each injection builds a new one on top of the same connection.
 */
package com.stripe.stripeterminal.handoffclient.dagger

import android.content.Context
import com.stripe.core.aidlrpcclient.AidlConnectionListener
import com.stripe.core.aidlrpcclient.AidlRpcClient
import com.stripe.core.aidlrpcclient.AidlServiceConnection
import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.dagger.Aidl
import com.stripe.jvmcore.dagger.AppScope
import com.stripe.jvmcore.dagger.ForApplication
import com.stripe.jvmcore.dagger.IO
import com.stripe.jvmcore.dagger.Main
import com.stripe.jvmcore.featureflag.FeatureFlagsRepository
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import com.stripe.jvmcore.offlinemode.readerevent.ReaderEventContracts
import com.stripe.jvmcore.offlinemode.repositories.OfflineStatusDetailsListener
import com.stripe.jvmcore.terminal.requestfactories.JackRabbitApiRequestFactory
import com.stripe.stripeterminal.handoffclient.HandoffAidlConnectionListener
import com.stripe.stripeterminal.handoffclient.HandoffReaderController
import com.stripe.stripeterminal.handoffclient.HandoffRpcCallbackListener
import com.stripe.stripeterminal.handoffclient.HandoffRpcClient
import com.stripe.stripeterminal.internal.common.CurrentActivityTracker
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider
import com.stripe.stripeterminal.internal.common.remotereadercontrollers.ReaderActivator
import com.stripe.wirecrpc.AidlWireClient
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Module
internal class HandoffClientModule(
    private val context: Context,
    private val apiRequestFactory: ApiRequestFactory,
    private val remoteReaderRequestContextProvider: RemoteReaderRequestContextProvider,
    private val currentActivityTracker: CurrentActivityTracker,
    private val terminalStatusManager: TerminalStatusManager,
    private val jackRabbitApiRequestFactory: JackRabbitApiRequestFactory,
    private val offlineStatusDetailsListener: OfflineStatusDetailsListener,
    private val readerEventsListener: ReaderEventContracts.Listener,
    private val readerActivator: ReaderActivator,
    @AppScope private val appScope: CoroutineScope,
    @Main private val mainDispatcher: CoroutineDispatcher,
    private val loggerFactory: LoggerFactory,
    private val featureFlagsRepository: FeatureFlagsRepository,
) {
    @Provides
    @Singleton
    @ForApplication
    fun provideContext(): Context = context.applicationContext

    @Provides
    fun provideApiRequestFactory(): ApiRequestFactory = apiRequestFactory

    @Provides
    fun provideJackrabbitApiRequestFactory(): JackRabbitApiRequestFactory = jackRabbitApiRequestFactory

    /**
     * Bound directly to Dispatchers.IO rather than taken from the constructor, unlike the main
     * dispatcher.
     */
    @Provides
    @IO
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Aidl
    fun provideCrpcRequestContextProvider(): CrpcClient.CrpcRequestContextProvider =
        remoteReaderRequestContextProvider

    @Provides
    fun provideCurrentActivityTracker(): CurrentActivityTracker = currentActivityTracker

    @Provides
    @Singleton
    fun provideTerminalStatusManager(): TerminalStatusManager = terminalStatusManager

    /**
     * Singleton so that the one AidlServiceConnection is built with one listener, which is given
     * the same TerminalStatusManager the rest of the graph sees.
     */
    @Provides
    @Singleton
    internal fun provideAidlConnectionListener(): AidlConnectionListener =
        HandoffAidlConnectionListener(
            terminalStatusManager = terminalStatusManager,
            logger = loggerFactory.create(HandoffAidlConnectionListener::class.java),
        )

    /**
     * Tags the connection with the client name "HandoffClient". As a singleton, there is one
     * connection for the whole component.
     */
    @Provides
    @Singleton
    fun provideReaderAidlServiceConnection(
        readerConnectionListener: AidlConnectionListener,
    ): AidlServiceConnection =
        AidlServiceConnection(
            readerConnectionListener = readerConnectionListener,
            clientName = "HandoffClient",
        )

    /**
     * Bound as the AidlWireClient interface but built as AidlRpcClient. Being a singleton, it is
     * the one client the singleton HandoffRpcClient wraps, and it runs over the connection
     * provided above.
     */
    @Provides
    @Singleton
    fun provideReaderAidlRpcClient(
        @ForApplication context: Context,
        @Aidl crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        aidlServiceConnection: AidlServiceConnection,
    ): AidlWireClient {
        return AidlRpcClient(
            context = context,
            crpcRequestContextProvider = crpcRequestContextProvider,
            aidlServiceConnection = aidlServiceConnection,
        )
    }

    /**
     * Unscoped, so each injection creates a new controller. The RPC client, request factory and
     * status manager arrive as parameters, while appScope, mainDispatcher and the logger come from
     * the module's own fields. The Provider lets the controller obtain callback listeners on
     * demand rather than one at build time.
     */
    @Provides
    internal fun provideHandoffReaderController(
        handoffRpcClient: HandoffRpcClient,
        jackRabbitApiRequestFactory: JackRabbitApiRequestFactory,
        @Aidl remoteReaderRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        currentActivityTracker: CurrentActivityTracker,
        callbackListenerFactory: Provider<HandoffRpcCallbackListener>,
        terminalStatusManager: TerminalStatusManager,
    ): HandoffReaderController {
        return HandoffReaderController(
            handoffRpcClient = handoffRpcClient,
            jackRabbitApiRequestFactory = jackRabbitApiRequestFactory,
            remoteReaderRequestContextProvider = remoteReaderRequestContextProvider,
            currentActivityTracker = currentActivityTracker,
            callbackListenerFactory = callbackListenerFactory,
            appScope = appScope,
            mainDispatcher = mainDispatcher,
            logger = loggerFactory.create(HandoffReaderController::class.java),
            terminalStatusManager = terminalStatusManager,
        )
    }

    /**
     * Unscoped, so every Provider.get() from the controller yields a fresh listener. Each one
     * shares the app scope, status manager and reader event listener passed into the module.
     */
    @Provides
    internal fun provideHandoffRpcCallbackListener(
        terminalStatusManager: TerminalStatusManager,
    ): HandoffRpcCallbackListener {
        return HandoffRpcCallbackListener(
            scope = appScope,
            terminalStatusManager = terminalStatusManager,
            offlineStatusDetailsListener = offlineStatusDetailsListener,
            logger = loggerFactory.create(HandoffRpcCallbackListener::class.java),
            eventsListener = readerEventsListener,
            readerActivator = readerActivator,
            featureFlagsRepository = featureFlagsRepository,
        )
    }

    /**
     * Singleton wrapping the AidlWireClient, so all controllers built from this module share one
     * RPC client.
     */
    @Provides
    @Singleton
    internal fun provideHandoffRpcClient(
        readerAidlWireClient: AidlWireClient,
    ): HandoffRpcClient =
        HandoffRpcClient(
            wireClient = readerAidlWireClient,
            logger = loggerFactory.create(HandoffRpcClient::class.java),
        )
}
