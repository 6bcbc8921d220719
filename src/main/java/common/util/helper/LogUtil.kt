package common.util.helper

import android.util.Log

/** 调试日志 */
object LogUtil {
    /**
     * Every message is logged under the tag "Weather".
     */
    fun d(message: String) = Log.d("Weather", message)
}
