package com.lordetro.ykhbb.feedback

import app.decision.launcher.ActivityLauncher

class ShowPrivacyAgreement(private val activity: PrivacyPolicyActivity) : () -> Unit {
    override fun invoke() {
        ActivityLauncher.openWeb(activity, "privacy_agreement", "\u9690\u79c1\u534f\u8bae")
    }
}
