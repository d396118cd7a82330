package com.stripe.core.accessibility

import java.util.Locale

/**
 * An interface to set the accessibility locale for the vendor's accessibility software. Known
 * accessibility software include JAWS.
 */
interface AccessibilityLocaleUpdater {
    /**
     * Connect up to the backing JAWS Kiosk service and set the locale
     *
     * @param locale The desired locale for the JAWS Kiosk service
     * @param downloadInBackgroundIfNeeded `true` if missing language assets may be downloaded in
     * the background.
     */
    fun updateLocale(locale: Locale, downloadInBackgroundIfNeeded: Boolean)
}
