/*
 * Shows the fragment's ModifyTitleDialog. The dialog is created once, from the current
 * tv_turntable_activity text, and cached on the fragment for later calls.
 */
package com.lordetro.ykhbb.history

import android.widget.TextView
import app.ui.dialog2.ModifyTitleDialog
import com.zs.weather.season.R

class ShowDecisionDialogAction(private val fragment: TurntableFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.titleDialog == null) {
            val activity = fragment.requireActivity()
            var text =
                fragment.requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString()
            fragment.titleDialog = ModifyTitleDialog(activity, text)
        }
        // The callback is attached again on every call, including when a cached dialog is reused.
        fragment.titleDialog!!.listener =
            DecisionTitleCallback(fragment)
        fragment.titleDialog!!.show()
    }
}
