package com.stripe.stripeterminal.internal.common.proto

import com.stripe.proto.api.sdk.OfflinePaymentDetails
import com.stripe.stripeterminal.external.models.OfflineDetails

/** Converts SDK models to the protos sent to the reader. */
object ProtoConverter {
    fun OfflineDetails.toProtoOfflineDetails(): OfflinePaymentDetails =
        OfflinePaymentDetails(stored_at_ms = storedAtMs)
}
