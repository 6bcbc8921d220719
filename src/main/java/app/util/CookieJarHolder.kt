/*
 * Holds one cookie jar that lasts across launches. Cookies are cached in memory and saved through
 * shared preferences.
 */
package app.util

import com.app.core.WeatherApplication
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarHolder {
    /**
     * Built on first access to this object, so the application context must already exist by then.
     */
    val cookiePersistor = SharedPrefsCookiePersistor(WeatherApplication.getContext())
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
