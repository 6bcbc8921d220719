/*
 * Opens a revoke-agreement dialog when invoked, keeping one dialog on the activity and reusing it
 * on later calls.
 */
package com.lordetro.ykhbb.feedback

import app.ui.widget.RevokeAgreementDialog

class ShowDialogTask(private val activity: PrivacyPolicyActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            // Create the dialog lazily on first use
            if (revokeDialog == null) {
                revokeDialog = RevokeAgreementDialog(this)
            }
            // The confirm listener is attached again on every call, before the dialog is shown.
            revokeDialog!!.setOnConfirmListener(RevokeConfirmListener(activity))
            revokeDialog!!.show()
        }
    }
}
