/*
 * Checks the assisted-injection factory for PaymentCollectionContext. The provider hands out one
 * factory instance, and each create builds a new context holding exactly the listener, amount and
 * type passed in.
 */
package com.stripe.core.paymentcollection

import com.stripe.core.hardware.paymentcollection.TransactionType
import com.stripe.jvmcore.currency.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class PaymentCollectionContextFactoryTest {
    @Test
    fun eachContextHoldsTheValuesOfItsCall() {
        val provider = PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl.create(
            PaymentCollectionCoordinator_PaymentCollectionContext_Factory.create()
        )
        val factory = provider.get()
        assertSame(factory, provider.get())
        val listener = object : PaymentCollectionListener {}
        val type = TransactionType()
        // Amount(1099, "usd") is compared by equals, while listener and type must be the same
        // instances.
        val context = factory.create(listener, Amount(1099, "usd"), type)
        assertSame(listener, context.listener)
        assertEquals(Amount(1099, "usd"), context.amount)
        assertSame(type, context.type)
        assertNotSame(context, factory.create(listener, Amount(1099, "usd"), type))
    }
}
