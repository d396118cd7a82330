package com.stripe.jvmcore.offlinemode.repositories

/** Receives changes of the offline status details. */
interface OfflineStatusDetailsListener
