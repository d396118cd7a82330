package com.stripe.core.accessibility

/**
 * How an available locale asset update is to be handled, as decided by
 * [AccessibilityAssetCoordinator.filterUpdate].
 */
interface AccessibilityAssetUpdateFilterResult
