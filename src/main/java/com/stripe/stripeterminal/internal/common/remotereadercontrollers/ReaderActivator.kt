package com.stripe.stripeterminal.internal.common.remotereadercontrollers

/** Activates a connected reader. */
class ReaderActivator
