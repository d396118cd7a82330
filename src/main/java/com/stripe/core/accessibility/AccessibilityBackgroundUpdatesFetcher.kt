package com.stripe.core.accessibility

/**
 * Downloads updated language assets for accessibility in the background.
 */
interface AccessibilityBackgroundUpdatesFetcher {
    /**
     * Start fetching accessibility assets in the background.
     */
    fun start()
}
