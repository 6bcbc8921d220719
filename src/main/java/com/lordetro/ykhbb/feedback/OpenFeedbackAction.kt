/*
 * Invoking it starts FeedbackActivity from the settings activity it was given.
 */
package com.lordetro.ykhbb.feedback

import org.jetbrains.anko.startActivity

/**
 * 跳转反馈页面
 */
internal class OpenFeedbackAction(
        private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        activity.startActivity<FeedbackActivity>()
    }
}
