/*
 * Shows the account-cancellation dialog, created on first use and cached on the activity so later
 * calls reuse one instance.
 */
package com.lordetro.ykhbb.feedback

import app.ui.widget.CancelAccountDialog

/**
 * 确认注销提醒对话框
 */
internal class ShowCancelAccountAction(
        private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        if (activity.cancelAccountDialog == null) {
            activity.cancelAccountDialog = CancelAccountDialog(activity, 0)
        }

        // The listener is set again on each call; confirming hands off to the activity's logout
        // dialog.
        activity.cancelAccountDialog!!.setOnConfirmListener(object : CancelAccountDialog.Callback {
            override fun onConfirm() {
                activity.showLogoutDialog()
            }
        })
        activity.cancelAccountDialog!!.show()
    }
}
