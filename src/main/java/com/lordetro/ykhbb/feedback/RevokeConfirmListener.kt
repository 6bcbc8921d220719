/*
 * Revoke dialog callback: shows a toast, then posts the activity's shared exitTask, reusing its
 * exit path and onDestroy handling.
 */
package com.lordetro.ykhbb.feedback

import android.widget.Toast
import app.ui.widget.RevokeAgreementDialog

class RevokeConfirmListener(private val activity: PrivacyPolicyActivity) : RevokeAgreementDialog.Callback {
    override fun onConfirm() {
        Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        // 3秒后退出应用
        activity.handler.postDelayed(activity.exitTask, 3000L)
    }
}
