package app.util

import com.app.base.App
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarHolder {
    val cookiePersistor = SharedPrefsCookiePersistor(App.getContext())
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
