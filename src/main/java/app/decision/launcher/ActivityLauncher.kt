package app.decision.launcher

import android.content.Context
import android.content.Intent
import com.lordetro.ykhbb.web.WebActivity
import com.lordetro.ykhbb.web.WebTypeActivity

/**
 * Activity 启动工具类
 * 用于统一地跳转到各个网页 Activity
 *
 * 说明：
 * - 使用显式 Intent
 * - 通过 "url"、"title"（及 "type"）传参
 */
object ActivityLauncher {
    
    /**
     * 启动 WebActivity
     * @param context Context
     * @param url 要打开的 URL
     * @param title 页面标题
     */
    fun openWeb(context: Context?, url: String?, title: String?) {
        val intent = Intent().apply {
            putExtra("url", url)
            putExtra("title", title)
            // 使用 setClass 进行显式跳转
            setClass(context!!, WebActivity::class.java)
        }
        // Context must be non-null. From a non-Activity context, startActivity needs
        // FLAG_ACTIVITY_NEW_TASK, which is not added here.
        context!!.startActivity(intent)
    }
    
    /**
     * 启动 WebTypeActivity
     * @param context Context
     * @param url 要打开的 URL
     * @param title 页面标题
     * @param type 页面类型（默认 0）
     */
    fun openWebWithType(context: Context?, url: String?, title: String?, type: Int = 0) {
        val intent = Intent().apply {
            putExtra("url", url)
            putExtra("title", title)
            // The extra is always an Int, and 0 when the caller omits type.
            putExtra("type", type)
            // 使用 setClass 进行显式跳转
            setClass(context!!, WebTypeActivity::class.java)
        }
        context!!.startActivity(intent)
    }
}
