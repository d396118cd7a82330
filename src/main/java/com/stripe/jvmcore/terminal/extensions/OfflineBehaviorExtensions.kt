package com.stripe.jvmcore.terminal.extensions

import com.stripe.stripeterminal.external.models.OfflineBehavior
import com.stripe.proto.api.sdk.OfflineBehavior as OfflineBehaviorProto

/** The proto value sent to the reader for this offline behavior. */
fun OfflineBehavior.toOfflineBehaviorProto(): OfflineBehaviorProto = when (this) {
    OfflineBehavior.PREFER_ONLINE -> OfflineBehaviorProto.PREFER_ONLINE
    OfflineBehavior.REQUIRE_ONLINE -> OfflineBehaviorProto.REQUIRE_ONLINE
    OfflineBehavior.FORCE_OFFLINE -> OfflineBehaviorProto.FORCE_OFFLINE
}
