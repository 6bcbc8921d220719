package com.lordetro.ykhbb.feedback

import app.ui.widget.RevokeAgreementDialog

class ShowDialogTask(private val activity: PrivacyPolicyActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            // Create the dialog lazily on first use
            if (permissionDialog == null) {
                permissionDialog = RevokeAgreementDialog(this)
            }
            permissionDialog!!.setOnConfirmListener(RevokeConfirmListener(activity))
            permissionDialog!!.show()
        }
    }
}
