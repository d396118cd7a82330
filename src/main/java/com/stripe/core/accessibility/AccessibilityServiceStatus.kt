package com.stripe.core.accessibility

/**
 * The connection state of the accessibility service. Only Connected means calls to the service can
 * be made.
 */
enum class AccessibilityServiceStatus {
    /**
     * the accessibility service is running on the device, but not yet connected
     */
    Connecting,

    /**
     * the accessibility service is running on the device and connected
     */
    Connected,

    /**
     * the accessibility service is expected to run on the device, but isn't currently connected
     */
    Disconnected,

    /**
     * the accessibility service isn't expected to run on the device and is in an unknown state
     */
    NotAvailable,

    /**
     * the accessibility service is expected to run on the device, but it couldn't connect to it
     */
    UnableToConnect
}
