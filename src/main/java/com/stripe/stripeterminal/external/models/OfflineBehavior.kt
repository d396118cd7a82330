package com.stripe.stripeterminal.external.models

/** Whether a payment may, must not or must be taken offline. */
enum class OfflineBehavior { PREFER_ONLINE, REQUIRE_ONLINE, FORCE_OFFLINE }
