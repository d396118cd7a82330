package com.stripe.core.accessibility

import java.io.File
import java.util.Locale

/**
 * when the JawsKiosk's locale asset is requested, we can decide if we want to override it with our own assets
 */
interface AccessibilityAssetCoordinator {
    /**
     * Decides, per locale code, how an available update should be handled before anything is
     * downloaded or installed.
     */
    suspend fun filterUpdate(code: String, updateInfo: AccessibilityAssetUpdateInfo): AccessibilityAssetUpdateFilterResult

    /**
     * check if an asset is installed already
     */
    suspend fun isLocaleInstalled(code: String): Boolean

    /**
     * check if an asset is installed already and same version
     *  @param version updated version or update info
     */
    suspend fun isLocaleVersionInstalled(code: String, version: String): Boolean

    /**
     * Returns whether the asset file was installed for the code at the given version.
     */
    suspend fun installLocaleAsset(code: String, version: String, file: File): Boolean
    val requiredLocales: List<Locale>
    fun isLocaleRequired(code: String): Boolean

    /**
     * remove possible unnecessary locales and return the success list
     */
    suspend fun removeUnnecessaryLocaleAssets(): List<String>

    /**
     * get installed locales
     * */
    suspend fun getInstalledLocaleAssets(): List<InstalledLocale>

    /**
     * Reports whether an update for this locale code may be postponed.
     */
    suspend fun canDelayUpdate(code: String): Boolean

    suspend fun updateLocale(locale: Locale)
}
