/*
 * Reads this package's versionName through PackageManager, giving an empty string when none is
 * set; versionName() only delegates.
 */
package core.common.util

import com.app.core.WeatherApplication

/**
 * 本应用的版本名 (清单里的 versionName)
 */
object VersionUtil {
    fun getVersionName(): String {
        val context = WeatherApplication.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun versionName(): String = getVersionName()
}
