package com.stripe.core.accessibility

/**
 * Options for applying/changing accessibility settings.
 */
enum class ApplySettingMode {
    /**
     * Replace overwrites the current settings, while Merge combines the new settings with the
     * current ones.
     */
    Replace,
    Merge,
}
