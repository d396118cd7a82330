/*
 * Pairs an installed locale asset's code with its version string.
 */
package com.stripe.core.accessibility

data class InstalledLocale(val code: String, val version: String)
