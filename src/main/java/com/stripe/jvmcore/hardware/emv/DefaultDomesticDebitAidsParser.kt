package com.stripe.jvmcore.hardware.emv

import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult

/** Parses the application identifiers (AIDs) of domestic debit cards. */
class DefaultDomesticDebitAidsParser(
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>,
)
