/*
 * Reads ANDROID_ID through the application context's content resolver, giving an empty string when
 * the setting is null.
 */
package core.common.util

import android.provider.Settings
import com.app.core.WeatherApplication

/**
 * 设备标识 (ANDROID_ID)
 */
object DeviceUtil {
    fun getDeviceId(): String =
        Settings.Secure.getString(WeatherApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
