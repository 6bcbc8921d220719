/*
 * Opens the privacy agreement as a web page through ActivityLauncher.openWeb, keyed by
 * privacy_agreement and titled 隐私协议.
 */
package com.lordetro.ykhbb.feedback

import app.decision.launcher.ActivityLauncher

/**
 * 隐私协议
 */
internal class OpenPrivacyAgreementAction(
    private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        ActivityLauncher.openWeb(
            activity,
            "privacy_agreement",
            "隐私协议"
        )
    }
}
