/*
 * Stores an edited decision title under the "xwtq_decision_title" key, shows it in the turntable
 * fragment's title view, then closes that fragment's title dialog.
 */
package com.lordetro.ykhbb.history

import android.widget.TextView
import app.helper.core.SpUtils
import app.ui.dialog2.ModifyTitleDialog
import app.util.ViewUtils
import com.zs.weather.season.R

class DecisionTitleCallback(private val fragment: TurntableFragment) :
    ModifyTitleDialog.ModifyTitleListener {
    override fun onConfirm(content: String) {
        ViewUtils.runIfNotNullActivity(fragment.requireActivity()) {
            SpUtils.put("xwtq_decision_title", content)
            fragment.requireView().findViewById<TextView>(R.id.tv_turntable_activity).text = content

            // TurntableFragment.initData later restores the title from the same stored key.
            if (fragment.titleDialog != null) fragment.titleDialog!!.dismiss()
        }
    }
}
