/*
 * Callable action that opens the settings screen from the home fragment.
 */
package com.lordetro.ykhbb.airquality

import android.content.Intent
import com.lordetro.ykhbb.feedback.SettingsActivity

/** 首页设置按钮: 打开设置 */
class HomeSettingAction(val fragment: HomeFragment) : Function0<Unit> {
    override fun invoke() = fragment.startActivity(Intent(fragment.requireActivity(), SettingsActivity::class.java))
}
