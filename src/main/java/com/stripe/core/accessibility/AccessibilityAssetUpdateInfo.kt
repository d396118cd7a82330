/*
 * Carries the language codes and JAWS-update flag that filterUpdate receives.
 */
package com.stripe.core.accessibility

data class AccessibilityAssetUpdateInfo(val languageCodes: List<String>, val jawsUpdateAvailable: Boolean)
