/*
 * Reads the saved theme style id from the default MMKV store, falling back to R.style.AppTheme
 * when none is stored.
 */
package app.util

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zs.weather.season.R

object ThemeStore {
    private val gson: Gson by lazy(GsonProvider)

    /**
     * 获取主题的id
     */
    fun getThemeId(): Int {
        return MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
    }
}
