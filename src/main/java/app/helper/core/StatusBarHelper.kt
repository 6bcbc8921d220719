/*
 * Uses ImmersionBar to offset a top bar below the status bar and to switch the status bar icons
 * between dark and light.
 */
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
        // Adds to the current top padding, so each call on the same view adds the status bar
        // height again.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
