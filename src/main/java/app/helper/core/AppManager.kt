/*
 * Tracks the live activities once registered as Application lifecycle callbacks, adding each on
 * creation and removing it on destruction, so exitApp can finish every activity still open.
 */
package app.helper.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录打开着的 Activity (WeatherApplication 注册), 退出应用时全部关闭
 */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities in creation order; an entry stays only until its onActivityDestroyed.
     */
    private val activities = mutableListOf<Activity>()

    /** 关闭所有 Activity, 退出应用 */
    fun exitApp() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        /**
         * One eagerly built instance shared by the whole process.
         */
        private val instance = AppManager()

        fun getInstance() = instance
    }
}
