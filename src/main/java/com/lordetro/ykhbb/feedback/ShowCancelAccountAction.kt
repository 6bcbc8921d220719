package com.lordetro.ykhbb.feedback

import app.ui.widget.CancelAccountDialog

/**
 * 确认注销提醒对话框
 */
internal class ShowCancelAccountAction(
        private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        if (activity.viewCache == null) {
            activity.viewCache = CancelAccountDialog(activity, 0)
        }

        activity.viewCache!!.setOnConfirmListener(object : CancelAccountDialog.Callback {
            override fun onConfirm() {
                activity.showLogoutDialog()
            }
        })
        activity.viewCache!!.show()
    }
}
