/*
 * Shows the agreement-revocation dialog, created once and kept in the activity's revokeDialog
 * field, and sets its confirm listener again on each call.
 */
package com.lordetro.ykhbb.feedback

import android.widget.Toast
import app.ui.widget.RevokeAgreementDialog

/**
 * 显示撤销协议对话框
 */
internal class ShowRevokeDialogAction(
        private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        if (activity.revokeDialog == null) {
            activity.revokeDialog = RevokeAgreementDialog(activity)
        }
        activity.revokeDialog!!.setOnConfirmListener(object : RevokeAgreementDialog.Callback {
            override fun onConfirm() {
                Toast.makeText(
                        activity,
                        "已撤销协议，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                ).show()
                // The 3000 ms delay matches the 3s stated in the toast; both the handler and
                // logoutTask come from the activity.
                activity.mainHandler.postDelayed(activity.logoutTask, 3000)
            }
        })
        activity.revokeDialog!!.show()
    }
}
