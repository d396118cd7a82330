package com.stripe.core.paymentcollection

import com.stripe.core.hardware.paymentcollection.PaymentCollector
import com.stripe.core.hardware.paymentcollection.TransactionType
import com.stripe.core.paymentcollection.metrics.EventLoggers
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionRepository
import com.stripe.core.transactionlog.TransactionLogRepository
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.device.PlatformDeviceInfo
import com.stripe.jvmcore.storage.SharedPrefs
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/**
 * Coordinates the collection of payments. The three flags come as providers, so that each is read
 * when it is needed rather than when the coordinator is made.
 */
class PaymentCollectionCoordinator @Inject constructor(
    private val paymentCollector: PaymentCollector,
    private val coroutineScope: CoroutineScope,
    private val settingsRepository: SettingsRepository,
    private val supportedLanguages: List<String>,
    private val eventLoggers: EventLoggers,
    private val transactionRepository: TransactionRepository,
    private val transactionLogRepository: TransactionLogRepository,
    private val paymentCollectionContextFactory: PaymentCollectionContext.Factory,
    private val platformDeviceInfo: PlatformDeviceInfo,
    private val applicationSelectionInQuickChipEnabledProvider: Provider<Boolean>,
    private val enablesMagStripePinProvider: Provider<Boolean>,
    private val sharedPrefs: SharedPrefs,
    private val disablePredipProvider: Provider<Boolean>,
) {
    /** What one payment collection is about: who listens to it, the amount and the transaction type. */
    class PaymentCollectionContext @AssistedInject constructor(
        @Assisted val listener: PaymentCollectionListener,
        @Assisted val amount: Amount,
        @Assisted val type: TransactionType,
    ) {
        /** Makes the context of each payment collection from the values known only at its start. */
        @AssistedFactory
        interface Factory {
            fun create(listener: PaymentCollectionListener, amount: Amount, type: TransactionType): PaymentCollectionContext
        }
    }
}
