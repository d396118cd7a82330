package com.stripe.jvmcore.logging.terminal.log

import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult

/** Makes a logger tagged with the simple name of the class that will use it. */
class LoggerFactory {
    fun create(owner: Class<*>): SimpleLogger<ApplicationTrace, ApplicationTraceResult> =
        SimpleLogger(owner.simpleName)
}
