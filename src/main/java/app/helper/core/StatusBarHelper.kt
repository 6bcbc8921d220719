package app.helper.core

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏帮助类: 给顶部栏加上状态栏高度的上边距; 设置状态栏图标深浅色
 */
object StatusBarHelper {

    fun addStatusBarPadding(activity: Activity, view: View) {
        val height = ImmersionBar.getStatusBarHeight(activity)
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }

    fun setTopPadding(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun fitTopView(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun setStatusBarPadding(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun applyTitleStatus(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun applyTitleStyle(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun applyTopPadding(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun adjustTopBar(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun adjustTopView(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun applyStatusBarPadding(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun applyTo(activity: Activity, view: View) = addStatusBarPadding(activity, view)
    fun setup(activity: Activity, view: View) = addStatusBarPadding(activity, view)

    fun setLightStatusBar(activity: Activity, dark: Boolean) = setStatusBarDarkFont(activity, dark)
    fun setStatusBarMode(activity: Activity, dark: Boolean) = setStatusBarDarkFont(activity, dark)
    fun setStatusBarDarkText(activity: Activity, dark: Boolean) = setStatusBarDarkFont(activity, dark)
    fun setStatusBarLightMode(activity: Activity, dark: Boolean) = setStatusBarDarkFont(activity, dark)
    fun setDarkMode(activity: Activity, dark: Boolean) = setStatusBarDarkFont(activity, dark)
    fun initStatusBar(activity: Activity) = setStatusBarDarkFont(activity, true)
    fun applyStatusBar(activity: Activity) = setStatusBarDarkFont(activity, true)
    fun setupStatusBar(activity: Activity) = setStatusBarDarkFont(activity, true)
}
