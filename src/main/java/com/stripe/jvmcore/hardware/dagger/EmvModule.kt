package com.stripe.jvmcore.hardware.dagger

import com.stripe.jvmcore.hardware.emv.DefaultDomesticDebitAidsParser
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import dagger.Module
import dagger.Provides

/** Bindings of the EMV card processing. */
@Module
abstract class EmvModule {
    companion object {
        /** The parser, with a logger of its own made by [loggerFactory]. */
        @Provides
        @JvmName("provideDefaultDomesticDebitAidsParser\$hardware")
        internal fun provideDefaultDomesticDebitAidsParser(loggerFactory: LoggerFactory): DefaultDomesticDebitAidsParser =
            DefaultDomesticDebitAidsParser(loggerFactory.create(DefaultDomesticDebitAidsParser::class.java))
    }
}
