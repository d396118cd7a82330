package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.stripeterminal.internal.common.Adapter

/** An [Adapter] whose hardware is reached through another component. */
internal abstract class ProxiedAdapter(
    protected val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
) : Adapter()
