package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * 隐藏虚拟键盘
 */
fun View.hideSoftKeyboard() {
    (context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun <T : View> T.setOnClickBlock(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

fun View.getViewColor(colorRes: Int): Int = context.getContextColor(colorRes)

fun Context.getContextColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun TypedValue.resolveThemeResourceId(attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

fun Activity.runIfNotNullActivity(block: (() -> Unit)?) {
    block?.invoke()
}

/**
 * 空实现, 参数未使用
 */
fun Activity.prepareViewGroup(viewGroup: ViewGroup, againstStatusBar: Int = 0) {}

fun Activity.runIfNotNull(block: (() -> Unit)?) {
    block?.invoke()
}
