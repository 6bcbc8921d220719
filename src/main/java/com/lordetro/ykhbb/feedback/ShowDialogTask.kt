package com.lordetro.ykhbb.feedback

import base.widget.ui.PermissionDialog

class ShowDialogTask(private val activity: PrivacyPolicyActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            // Create the dialog lazily on first use
            if (permissionDialog == null) {
                permissionDialog = PermissionDialog(this)
            }
            permissionDialog!!.setClickListener(YUFDJNTEOClosure7x1x1(activity))
            permissionDialog!!.show()
        }
    }
}
