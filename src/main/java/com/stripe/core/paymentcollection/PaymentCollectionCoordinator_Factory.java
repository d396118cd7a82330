/*
 * Assembles a PaymentCollectionCoordinator for Dagger from thirteen dependencies that cover the
 * payment collector, coroutine scope, repositories, event loggers, device info, shared prefs and
 * three Boolean switches. create() and the constructor only store providers. get() resolves ten of
 * them and passes the other three, the Boolean switches, to newInstance as Provider objects. The
 * coordinator therefore decides when, and how often, to read those flags. The parameter order is
 * shared by the constructor, create(), newInstance and the coordinator's constructor, and has to
 * stay in step across all four.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.hardware.paymentcollection.PaymentCollector;
import com.stripe.core.paymentcollection.PaymentCollectionCoordinator.PaymentCollectionContext;
import com.stripe.core.paymentcollection.metrics.EventLoggers;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionRepository;
import com.stripe.core.transactionlog.TransactionLogRepository;
import com.stripe.jvmcore.device.PlatformDeviceInfo;
import com.stripe.jvmcore.storage.SharedPrefs;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PaymentCollectionCoordinator_Factory implements Factory<PaymentCollectionCoordinator> {
  private final Provider<PaymentCollector> paymentCollectorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  // Bound as a list of strings. An empty list is passed through unchanged, since this factory adds
  // no check.
  private final Provider<List<String>> supportedLanguagesProvider;

  private final Provider<EventLoggers> eventLoggersProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<TransactionLogRepository> transactionLogRepositoryProvider;

  // Supplies the factory the coordinator uses to build a PaymentCollectionContext from a listener,
  // an amount and a transaction type.
  private final Provider<PaymentCollectionContext.Factory> paymentCollectionContextFactoryProvider;

  private final Provider<PlatformDeviceInfo> platformDeviceInfoProvider;

  // Like the providers for enablesMagStripePin and disablePredip, this one is handed to the
  // coordinator itself rather than resolved in get().
  private final Provider<Boolean> applicationSelectionInQuickChipEnabledProvider;

  private final Provider<Boolean> enablesMagStripePinProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<Boolean> disablePredipProvider;

  // Three parameters share the type Provider<Boolean>, so swapping two of them would still compile
  // but would feed one flag's value in place of another. Keep the order aligned with newInstance.
  public PaymentCollectionCoordinator_Factory(
      Provider<PaymentCollector> paymentCollectorProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<List<String>> supportedLanguagesProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<TransactionLogRepository> transactionLogRepositoryProvider,
      Provider<PaymentCollectionContext.Factory> paymentCollectionContextFactoryProvider,
      Provider<PlatformDeviceInfo> platformDeviceInfoProvider,
      Provider<Boolean> applicationSelectionInQuickChipEnabledProvider,
      Provider<Boolean> enablesMagStripePinProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<Boolean> disablePredipProvider) {
    this.paymentCollectorProvider = paymentCollectorProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.supportedLanguagesProvider = supportedLanguagesProvider;
    this.eventLoggersProvider = eventLoggersProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.transactionLogRepositoryProvider = transactionLogRepositoryProvider;
    this.paymentCollectionContextFactoryProvider = paymentCollectionContextFactoryProvider;
    this.platformDeviceInfoProvider = platformDeviceInfoProvider;
    this.applicationSelectionInQuickChipEnabledProvider = applicationSelectionInQuickChipEnabledProvider;
    this.enablesMagStripePinProvider = enablesMagStripePinProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.disablePredipProvider = disablePredipProvider;
  }

  @Override
  public PaymentCollectionCoordinator get() {
    // A new coordinator is built on every get(). The ten ordinary dependencies are resolved once
    // at that moment, while the three Boolean providers are passed without calling get(), so flag
    // values are read only when the coordinator asks for them.
    return newInstance(paymentCollectorProvider.get(), coroutineScopeProvider.get(), settingsRepositoryProvider.get(), supportedLanguagesProvider.get(), eventLoggersProvider.get(), transactionRepositoryProvider.get(), transactionLogRepositoryProvider.get(), paymentCollectionContextFactoryProvider.get(), platformDeviceInfoProvider.get(), applicationSelectionInQuickChipEnabledProvider, enablesMagStripePinProvider, sharedPrefsProvider.get(), disablePredipProvider);
  }

  public static PaymentCollectionCoordinator_Factory create(
      Provider<PaymentCollector> paymentCollectorProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<List<String>> supportedLanguagesProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<TransactionLogRepository> transactionLogRepositoryProvider,
      Provider<PaymentCollectionContext.Factory> paymentCollectionContextFactoryProvider,
      Provider<PlatformDeviceInfo> platformDeviceInfoProvider,
      Provider<Boolean> applicationSelectionInQuickChipEnabledProvider,
      Provider<Boolean> enablesMagStripePinProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<Boolean> disablePredipProvider) {
    return new PaymentCollectionCoordinator_Factory(paymentCollectorProvider, coroutineScopeProvider, settingsRepositoryProvider, supportedLanguagesProvider, eventLoggersProvider, transactionRepositoryProvider, transactionLogRepositoryProvider, paymentCollectionContextFactoryProvider, platformDeviceInfoProvider, applicationSelectionInQuickChipEnabledProvider, enablesMagStripePinProvider, sharedPrefsProvider, disablePredipProvider);
  }

  // Takes already-resolved objects for everything except the three Boolean flags. A caller outside
  // the graph must still supply Provider instances for those flags.
  public static PaymentCollectionCoordinator newInstance(PaymentCollector paymentCollector,
      CoroutineScope coroutineScope, SettingsRepository settingsRepository,
      List<String> supportedLanguages, EventLoggers eventLoggers,
      TransactionRepository transactionRepository,
      TransactionLogRepository transactionLogRepository,
      PaymentCollectionContext.Factory paymentCollectionContextFactory,
      PlatformDeviceInfo platformDeviceInfo,
      Provider<Boolean> applicationSelectionInQuickChipEnabledProvider,
      Provider<Boolean> enablesMagStripePinProvider, SharedPrefs sharedPrefs,
      Provider<Boolean> disablePredipProvider) {
    return new PaymentCollectionCoordinator(paymentCollector, coroutineScope, settingsRepository, supportedLanguages, eventLoggers, transactionRepository, transactionLogRepository, paymentCollectionContextFactory, platformDeviceInfo, applicationSelectionInQuickChipEnabledProvider, enablesMagStripePinProvider, sharedPrefs, disablePredipProvider);
  }
}
