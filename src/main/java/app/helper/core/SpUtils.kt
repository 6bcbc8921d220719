/*
 * Thin wrapper over SharedPreferences that stores Boolean, Int, Long and Float values with their
 * own types and everything else as text. The companion object is itself an instance bound to a
 * default file, and getInstance gives wrappers for other files.
 */
package app.helper.core

import android.content.Context
import android.content.SharedPreferences
import com.app.core.WeatherApplication

/**
 * SharedPreferences 帮助类: SpUtils.put(...) 读写默认文件, SpUtils.getInstance(name) 读写指定文件
 */
open class SpUtils(private val name: String) {

    /**
     * Looked up from the application context on every access, so WeatherApplication.onCreate must
     * have run first.
     */
    private val sp: SharedPreferences
        get() = WeatherApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // Any other type, including Double, is stored as its toString text.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk asynchronously; the in-memory value is visible to reads right away.
        editor.apply()
    }

    /**
     * Null when the key is absent.
     */
    fun getString(key: String): String? = sp.getString(key, null)

    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun getLong(key: String, default: Long = 0L): Long = sp.getLong(key, default)

    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    /**
     * Bound to the file named weather_sp, so SpUtils.put and the other static-style calls read and
     * write that file.
     */
    companion object Default : SpUtils("weather_sp") {
        fun getInstance(name: String) = SpUtils(name)
    }
}
