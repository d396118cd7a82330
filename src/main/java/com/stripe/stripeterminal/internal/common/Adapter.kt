package com.stripe.stripeterminal.internal.common

import com.stripe.jvmcore.transaction.CollectiblePayment

/** The SDK's view of one form factor of reader hardware. */
internal abstract class Adapter {
    /** The payment that this hardware can collect, or null when it collects none. */
    abstract fun collectiblePayment(): CollectiblePayment?
}
