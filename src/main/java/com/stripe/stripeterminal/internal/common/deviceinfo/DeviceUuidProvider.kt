package com.stripe.stripeterminal.internal.common.deviceinfo

/**
 * An interface for providing the Stripe Device UUID.
 */
internal interface DeviceUuidProvider {
    /**
     * The Stripe Device UUID.
     */
    fun get(): String
}
