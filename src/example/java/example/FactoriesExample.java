/*
 * Builds a series of objects through their generated Dagger factories' create(...).get(), passing
 * lambdas and method references as providers, and prints a class name or a value for each. Several
 * instances are shared across factories: one LoggerFactory, one CoroutineScope on the default
 * dispatcher, one ReaderFeatureFlags and the FeatureFlagsRepository holding it, the timeout
 * supplier, timer and payment-collection context factory. Order matters where a later factory
 * captures an earlier result: the timeouts feed the timer, the timer feeds the state machine, and
 * disablePredip feeds the coordinator. The TLS steps turn the returned roots into
 * HandshakeCertificates for the HTTP client factory. The last step passes a provider that returns
 * null.
 */
package example;

import com.stripe.core.aidlrpcserver.AidlRpcCallbackHandlerFactory;
import com.stripe.core.aidlrpcserver.AidlRpcRequestHandler;
import com.stripe.core.aidlrpcserver.RequestHandlerObserver;
import com.stripe.core.aidlrpcserver.dagger.AidlRpcServerModule_Base_ProvideAidlRpcRawMessageHandler$aidlrpcserver_releaseFactory;
import com.stripe.core.device.BuildValues;
import com.stripe.core.featureflag.dagger.FeatureFlagModule;
import com.stripe.core.featureflag.dagger.FeatureFlagModule_ProvidesDisablePredipFactory;
import com.stripe.core.featureflag.dagger.FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory;
import com.stripe.core.hardware.ReaderManagementController;
import com.stripe.core.hardware.paymentcollection.PaymentCollector;
import com.stripe.core.hardware.paymentcollection.TransactionType;
import com.stripe.core.hardware.reactive.dagger.ReaderManagementModule_ProvideReaderManagementHandlerFactory;
import com.stripe.core.hardware.reactive.management.ReactiveReaderManagementListener;
import com.stripe.core.logginginterceptors.TraceLoggingCrpcServerInterceptor_Factory;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator_Factory;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator_PaymentCollectionContext_Factory;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl;
import com.stripe.core.paymentcollection.PaymentCollectionEventDelegate;
import com.stripe.core.paymentcollection.PaymentCollectionListener;
import com.stripe.core.paymentcollection.PaymentCollectionStateTimer;
import com.stripe.core.paymentcollection.PaymentCollectionTimeoutSupplier;
import com.stripe.core.paymentcollection.dagger.PaymentCollectionModule_ProvidePaymentCollectionStateMachine$paymentcollection_releaseFactory;
import com.stripe.core.paymentcollection.dagger.PaymentCollectionModule_ProvidePaymentCollectionStateTimer$paymentcollection_releaseFactory;
import com.stripe.core.paymentcollection.dagger.PaymentCollectionModule_ProvidePaymentCollectionTimeoutSupplier$paymentcollection_releaseFactory;
import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;
import com.stripe.core.paymentcollection.metrics.EventLoggers;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionRepository;
import com.stripe.core.transactionlog.TransactionLogRepository;
import com.stripe.jvmcore.client.dagger.HttpClientBaseModule;
import com.stripe.jvmcore.client.dagger.HttpClientBaseModule_ProvideHttpClientFactory;
import com.stripe.jvmcore.currency.Amount;
import com.stripe.jvmcore.device.ActiveLocationConfigRepository;
import com.stripe.jvmcore.device.DeviceInfoRepository;
import com.stripe.jvmcore.device.MainlandDeviceType;
import com.stripe.jvmcore.device.PlatformDeviceInfo;
import com.stripe.jvmcore.featureflag.FeatureFlagsRepository;
import com.stripe.jvmcore.hardware.dagger.EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory;
import com.stripe.jvmcore.httptls.PreInstalledCertificatesTrustProvider;
import com.stripe.jvmcore.httptls.dagger.HttpTlsModule_ProvideLetsEncryptRootCertsFactory;
import com.stripe.jvmcore.logging.HealthLoggerBuilder;
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory;
import com.stripe.jvmcore.loggingmodels.MetricLogger;
import com.stripe.jvmcore.loggingmodels.TraceLogger;
import com.stripe.jvmcore.storage.SharedPrefs;
import com.stripe.jvmcore.time.Clock;
import com.stripe.jvmcore.time.dagger.TimeModule;
import com.stripe.jvmcore.time.dagger.TimeModule_ProvideClockFactory;
import com.stripe.jvmcore.transaction.CollectiblePayment;
import com.stripe.offlinemode.helpers.DefaultOfflineConfigHelper_Factory;
import com.stripe.offlinemode.storage.OfflineRepository;
import com.stripe.proto.model.common.HardwareModel;
import com.stripe.proto.model.config.ReaderFeatureFlags;
import com.stripe.stripeterminal.internal.common.Adapter;
import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener;
import com.stripe.stripeterminal.internal.common.dagger.CommonModule;
import com.stripe.stripeterminal.internal.common.dagger.CommonModule_ProvideDeviceUuidProviderFactory;
import com.stripe.stripeterminal.internal.common.deviceinfo.DeviceUuidProvider;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.tls.HandshakeCertificates;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the Dagger factories: builds each object through its factory's
 * create(...).get() with real providers and prints what it got.
 */
public final class FactoriesExample {
  /**
   * Private, so the class is used only through its static members.
   */
  private FactoriesExample() {}

  public static void run() {
    System.out.println("== Factories");
    // One LoggerFactory, handed to every factory below that takes a logger provider, either
    // directly or through loggerFactory.create.
    LoggerFactory loggerFactory = new LoggerFactory();
    // One scope on the default dispatcher, shared by the reader management handler, the state
    // timer and the coordinator.
    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());

    // Each interface dependency is an anonymous implementation with no overrides; the logger
    // provider creates a logger for this class each time it is invoked.
    got("AIDL RPC raw message handler",
        AidlRpcServerModule_Base_ProvideAidlRpcRawMessageHandler$aidlrpcserver_releaseFactory.create(
            () -> new AidlRpcRequestHandler() {}, () -> new AidlRpcCallbackHandlerFactory() {},
            () -> new RequestHandlerObserver() {},
            () -> loggerFactory.create(FactoriesExample.class)).get());

    // One module instance serves both feature-flag factories.
    FeatureFlagModule flagModule = new FeatureFlagModule();
    // The same flags object feeds the pre-dip factory directly and the repository below, so both
    // printed answers come from identical values.
    ReaderFeatureFlags readerFlags = new ReaderFeatureFlags(true, false, okio.ByteString.EMPTY);
    // The factory itself is kept, not only its result, because the coordinator factory later takes
    // it as its pre-dip provider.
    FeatureFlagModule_ProvidesDisablePredipFactory disablePredip =
        FeatureFlagModule_ProvidesDisablePredipFactory.create(flagModule, () -> readerFlags);
    System.out.println("disable pre-dip (flags " + readerFlags + "): " + disablePredip.get());
    // The auto-reconnect factory reads a repository rather than the flags, so the repository is
    // filled with the same flags before that factory runs.
    FeatureFlagsRepository flags = new FeatureFlagsRepository();
    flags.setReaderFeatureFlags(readerFlags);
    System.out.println("tap to pay auto-reconnect (same flags): "
        + FeatureFlagModule_ProvidesTtpAutoReconnectEnabledFeatureFlagFactory.create(flagModule, () -> flags).get());

    // HealthLoggerBuilder::new yields a new builder on every invocation, while the last provider
    // always returns the shared loggerFactory.
    got("reader management handler", ReaderManagementModule_ProvideReaderManagementHandlerFactory.create(
        () -> scope, () -> new ReactiveReaderManagementListener() {},
        () -> new ReaderManagementController() {}, HealthLoggerBuilder::new, () -> loggerFactory).get());
    got("CRPC trace logging interceptor", TraceLoggingCrpcServerInterceptor_Factory.create(
        () -> new MetricLogger() {}, () -> new TraceLogger() {}).get());

    // This factory's create takes no providers; its result is kept because the timer is built from
    // it.
    PaymentCollectionTimeoutSupplier timeouts =
        PaymentCollectionModule_ProvidePaymentCollectionTimeoutSupplier$paymentcollection_releaseFactory.create().get();
    got("payment collection timeout supplier", timeouts);
    // The timer gets the shared scope, the supplier just built and the logger factory; it is kept
    // because the state machine reuses it.
    PaymentCollectionStateTimer timer =
        PaymentCollectionModule_ProvidePaymentCollectionStateTimer$paymentcollection_releaseFactory.create(
            () -> scope, () -> timeouts, () -> loggerFactory).get();
    got("payment collection state timer", timer);
    // The boolean provider () -> true is the setting that the label calls MOTO on;
    // ManualEntryStateMachine::new builds a new one each time it is invoked.
    got("payment collection state machine (MOTO on)",
        PaymentCollectionModule_ProvidePaymentCollectionStateMachine$paymentcollection_releaseFactory.create(
            () -> new PaymentCollectionEventDelegate() {}, EventLoggers::new, () -> timer, () -> true,
            ManualEntryStateMachine::new).get());

    // This follows Dagger's assisted-injection pattern: Factory_Impl.create wraps the generated
    // context factory, and its provider yields the Factory interface. contexts.create then takes
    // the arguments Dagger does not supply.
    PaymentCollectionCoordinator.PaymentCollectionContext.Factory contexts =
        PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl.create(
            PaymentCollectionCoordinator_PaymentCollectionContext_Factory.create()).get();
    PaymentCollectionCoordinator.PaymentCollectionContext context =
        contexts.create(new PaymentCollectionListener() {}, new Amount(1099, "usd"), new TransactionType());
    System.out.println("payment collection context: amount " + context.getAmount());

    // ExampleDevice gives fixed answers, for example serial EXAMPLE-0001 and dev kit true; the
    // print shows what the repository returns for them.
    DeviceInfoRepository device = new DeviceInfoRepository(new ExampleDevice());
    System.out.println("device info: serial " + device.getSerialNumber() + ", dev kit " + device.isDevKit());
    // Thirteen providers in the factory's order. The two boolean ones give true, then false. The
    // language provider returns an immutable list of two codes. disablePredip is passed as the
    // factory object itself, which serves as its provider.
    got("payment collection coordinator", PaymentCollectionCoordinator_Factory.create(
        () -> new PaymentCollector() {}, () -> scope, SettingsRepository::new, () -> List.of("en", "fr"),
        EventLoggers::new, TransactionRepository::new, TransactionLogRepository::new, () -> contexts,
        () -> device, () -> true, () -> false, SharedPrefs::new, disablePredip).get());

    // The roots factory gets a PreInstalledCertificatesTrustProvider constructor reference; each
    // returned root is printed and added as trusted.
    Set<X509Certificate> roots = HttpTlsModule_ProvideLetsEncryptRootCertsFactory.create(
        PreInstalledCertificatesTrustProvider::new).get();
    // The builder gets trusted roots only and no held certificate, so the built certificates
    // verify servers against these roots but present no client certificate.
    HandshakeCertificates.Builder trust = new HandshakeCertificates.Builder();
    for (X509Certificate root : roots) {
      System.out.println("Let's Encrypt root: " + root.getSubjectX500Principal().getName());
      trust.addTrustedCertificate(root);
    }
    HandshakeCertificates certificates = trust.build();
    // Rebuilds each request with a User-Agent header of "example" before proceeding; header()
    // replaces any existing value of that name.
    Interceptor userAgent = chain -> chain.proceed(
        chain.request().newBuilder().header("User-Agent", "example").build());
    // The interceptor set holds one entry, the boolean provider gives false, and Optional::empty
    // supplies an empty Optional. The print counts the client's interceptors and its trust
    // manager's accepted issuers, so it shows whether the set and the roots reached the client.
    OkHttpClient client = HttpClientBaseModule_ProvideHttpClientFactory.create(new HttpClientBaseModule(),
        () -> Set.of(userAgent), () -> false, Optional::empty, () -> certificates).get();
    System.out.println("HTTP client: " + client.interceptors().size() + " interceptor(s), trusting "
        + client.x509TrustManager().getAcceptedIssuers().length + " root(s)");

    got("domestic debit AIDs parser",
        EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory.create(() -> loggerFactory).get());
    Clock clock = TimeModule_ProvideClockFactory.create(new TimeModule()).get();
    // Prints the clock's current time once, in milliseconds.
    System.out.println("clock: " + clock.currentTimeMillis() + " ms");

    // Reuses the flags repository filled earlier; every other dependency except the adapter is
    // built by a constructor reference on each invocation.
    got("offline config helper", DefaultOfflineConfigHelper_Factory.create(SettingsRepository::new,
        OfflineRepository::new, ProxyOfflineListener::new, ActiveLocationConfigRepository::new,
        () -> new Adapter() {
          @Override
          public CollectiblePayment collectiblePayment() {
            // The adapter's only override reports no collectible payment.
            return null;
          }
        }, () -> flags).get());

    // The factory is kept so it can be asked twice: two get() calls on one DeviceUuidProvider,
    // then one on a provider from a second uuids.get(), show whether the UUID depends on the
    // provider instance.
    CommonModule_ProvideDeviceUuidProviderFactory uuids = CommonModule_ProvideDeviceUuidProviderFactory.create(
        new CommonModule(), RuntimeEnvironment::getApplication, Dispatchers::getIO, BuildValues::new);
    DeviceUuidProvider uuid = uuids.get();
    System.out.println("device UUID: " + uuid.get() + ", again: " + uuid.get()
        + ", from a new provider: " + uuids.get().get());

    // The mistake: no logger factory bound; the module refuses the null.
    try {
      // Only a NullPointerException is caught here, and its message is printed as given.
      EmvModule_Companion_ProvideDefaultDomesticDebitAidsParser$hardwareFactory.create(() -> null).get();
    } catch (NullPointerException e) {
      System.out.println("parser without a logger factory: " + e.getMessage());
    }
  }

  /**
   * Prints only the runtime class's simple name, not the object. An anonymous class prints an
   * empty name, and a null object throws NullPointerException.
   */
  private static void got(String what, Object object) {
    System.out.println(what + ": " + object.getClass().getSimpleName());
  }

  /** The device that the example runs on, as its platform would describe it. */
  private static final class ExampleDevice implements PlatformDeviceInfo {
    /**
     * The hardware model wraps an empty ByteString; the other string getters return fixed short
     * labels.
     */
    @Override public HardwareModel getHardwareModel() { return new HardwareModel(okio.ByteString.EMPTY); }
    @Override public String getHardwareVersion() { return "1.0"; }
    @Override public String getSerialNumber() { return "EXAMPLE-0001"; }
    /**
     * All three boolean answers, isEmulator, isDevKit and isSimulated, are true.
     */
    @Override public boolean isEmulator() { return true; }
    @Override public String getSoftwareVersion() { return "1.0.0"; }
    @Override public boolean isDevKit() { return true; }
    /**
     * Map.of() is empty and immutable, as is the raw reader data map below.
     */
    @Override public Map<String, String> getSystemProperties() { return Map.of(); }
    @Override public boolean isSimulated() { return true; }
    @Override public MainlandDeviceType getMainlandDeviceType() { return new MainlandDeviceType(); }
    @Override public String getFirmwareVersion() { return "fw"; }
    @Override public String getBootloaderVersion() { return "boot"; }
    @Override public String getConfigVersion() { return "config"; }
    @Override public String getEmvKeyProfileId() { return "emv"; }
    @Override public String getPinKeyProfileId() { return "pin"; }
    @Override public String getPinKeysetId() { return "keyset"; }
    @Override public String getTrackKeyProfileId() { return "track"; }
    @Override public String getMacKeyProfileId() { return "mac"; }
    @Override public Map<String, String> getRawReaderData() { return Map.of(); }
    @Override public String getPciFirmwareId() { return "pci"; }
  }
}
