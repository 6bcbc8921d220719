/*
 * Opens the third-party SDK list as a web page through ActivityLauncher.openWeb, keyed by
 * sdk_list_agreement with its title.
 */
package com.lordetro.ykhbb.feedback

import app.decision.launcher.ActivityLauncher

/**
 * 第三方SDK列表
 */
internal class OpenSdkListAction(
    private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        ActivityLauncher.openWeb(
            activity,
            "sdk_list_agreement",
            "第三方SDK列表"
        )
    }
}
