/*
 * Reads UMENG_CHANNEL from the application's manifest meta-data.
 */
package lib.utils.core

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名: 清单 application 下 meta-data "UMENG_CHANNEL" 的值
 */
object ChannelUtils {
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Missing meta-data, a missing key or a non-string value, such as a numeric one, gives an
        // empty string.
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }

    fun getChannelName(context: Context): String = getChannel(context)
}
