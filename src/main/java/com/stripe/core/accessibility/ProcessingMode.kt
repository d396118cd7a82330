package com.stripe.core.accessibility

/**
 * How the accessibility service processes a message it is asked to speak.
 */
interface ProcessingMode
