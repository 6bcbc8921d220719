/*
 * When invoked, opens the privacy agreement web page from the activity, with a Chinese page title.
 */
package com.lordetro.ykhbb.feedback

import app.decision.launcher.ActivityLauncher

class ShowPrivacyAgreement(private val activity: PrivacyPolicyActivity) : () -> Unit {
    override fun invoke() {
        ActivityLauncher.openWeb(activity, "privacy_agreement", "隐私协议")
    }
}
