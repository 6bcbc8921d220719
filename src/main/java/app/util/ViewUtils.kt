/*
 * Small view helpers: hiding the keyboard, typed click listeners, color and theme attribute
 * lookup, and Activity wrappers. The Activity extension variants only delegate to the plain
 * functions with this as the activity.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

object ViewUtils {

    /**
     * 隐藏虚拟键盘
     */
    fun hideSoftKeyboard(view: View) {
        (view.context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun <T : View> setOnClickBlock(view: T, block: (T) -> Unit) {
        // The listener is set only on view, so casting the clicked view back to T holds.
        view.setOnClickListener { block(it as T) }
    }

    fun View.getViewColor(colorRes: Int): Int = context.getContextColor(colorRes)

    fun Context.getContextColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

    /**
     * Fills this TypedValue by resolving attr in theme, following references. resourceId is 0 when
     * the attribute holds a plain value rather than a resource.
     */
    fun TypedValue.resolveThemeResourceId(attr: Int, theme: Resources.Theme): Int {
        theme.resolveAttribute(attr, this, true)
        return resourceId
    }

    fun runIfNotNullActivity(activity: Activity, block: (() -> Unit)?) {
        // activity is never read, and block runs whenever it is non-null.
        block?.invoke()
    }

    /**
     * 空实现, 参数未使用
     */
    fun prepareViewGroup(activity: Activity, viewGroup: ViewGroup, againstStatusBar: Int = 0) {}

    @JvmName("runIfNotNullActivityExt")
    fun Activity.runIfNotNullActivity(block: (() -> Unit)?) = runIfNotNullActivity(this, block)

    @JvmName("prepareViewGroupExt")
    fun Activity.prepareViewGroup(viewGroup: ViewGroup, againstStatusBar: Int = 0) = prepareViewGroup(this, viewGroup, againstStatusBar)

    /**
     * 广告位: 广告服务不在本应用内, 容器保持为空
     */
    fun showAd(activity: Activity, container: ViewGroup) {}
}
