package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.jvmcore.transaction.CollectiblePayment
import com.stripe.stripeterminal.internal.common.api.ApiClient

/**
 * Adapter for Hardware of Mpos form factor.
 */
internal abstract class MposAdapter(
    internal val apiClient: ApiClient,
    logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
) : ProxiedAdapter(logger) {
    /**
     * [CollectiblePayment] adapter for mPOS form factor.
     * @return Null, or [CollectiblePayment] if it is supported.
     */
    override fun collectiblePayment(): CollectiblePayment? = null
}
