package com.stripe.stripeterminal.internal.common.callable

/** Passes offline events on to the listener that the app set. */
internal class ProxyOfflineListener
