package com.stripe.offlinemode.storage

/** Stores what the reader keeps while it works offline. */
class OfflineRepository
