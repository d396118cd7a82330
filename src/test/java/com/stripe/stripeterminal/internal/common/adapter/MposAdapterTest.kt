/*
 * Checks that an MposAdapter, made concrete by an empty anonymous subclass over a new ApiClient
 * and logger, returns null from collectiblePayment.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.logging.terminal.log.LoggerFactory
import com.stripe.stripeterminal.internal.common.api.ApiClient
import org.junit.Assert.assertNull
import org.junit.Test

class MposAdapterTest {
    @Test
    fun mposCollectsNoPayment() {
        val adapter = object : MposAdapter(ApiClient(), LoggerFactory().create(MposAdapter::class.java)) {}
        assertNull(adapter.collectiblePayment())
    }
}
