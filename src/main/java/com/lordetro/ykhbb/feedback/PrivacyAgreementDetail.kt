/*
 * A no-argument function that opens the typed agreement web page with its title from the settings
 * screen.
 */
package com.lordetro.ykhbb.feedback

import app.decision.launcher.ActivityLauncher

internal class PrivacyAgreementDetail(private val settingsActivity: SettingsActivity) : Function0<Unit> {
    override fun invoke() {
        ActivityLauncher.openWebWithType(settingsActivity,"detailed_list_agreement", "收集个人信息明示清单")
    }
}
