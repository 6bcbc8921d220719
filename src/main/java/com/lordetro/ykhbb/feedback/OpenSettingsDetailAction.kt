/*
 * Invoking it starts SettingsDetailActivity from the settings activity it was given.
 */
package com.lordetro.ykhbb.feedback

import org.jetbrains.anko.startActivity

/**
 * 打开设置详情页面
 */
internal class OpenSettingsDetailAction(
        private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        activity.startActivity<SettingsDetailActivity>()
    }
}
