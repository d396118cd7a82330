package com.stripe.stripeterminal.internal.common.makers

import com.stripe.proto.api.sdk.DiscoveredReader
import com.stripe.stripeterminal.external.models.Reader

/** Makes [Reader]s from what discovery reports. */
object ReaderMaker {
    /** Null for a reader reported without a serial number, which cannot be connected to. */
    fun fromDiscoveredReader(discoveredReader: DiscoveredReader): Reader? =
        discoveredReader.serial_number.takeIf { it.isNotBlank() }?.let {
            Reader(serialNumber = it, location = discoveredReader.location.ifEmpty { null })
        }
}
