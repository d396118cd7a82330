package com.stripe.core.accessibility

/**
 * The kind of talkback session of the accessibility service.
 */
interface TalkbackSessionType
