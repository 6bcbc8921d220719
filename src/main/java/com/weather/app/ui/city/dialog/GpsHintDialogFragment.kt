/*
 * Shows an alert with a go-to-settings button and a cancel button, and forwards each press to
 * callback. The callback is a plain field set by the caller; when it is null, a press just closes
 * the dialog.
 */
package com.weather.app.ui.city.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** 提示打开系统定位开关: 去设置 / 取消 */
class GpsHintDialogFragment : DialogFragment() {
    var callback: Callback? = null

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage("定位服务未开启，请在系统设置中打开定位开关")
        .setPositiveButton("去设置") { _, _ -> callback?.onConfirm() }
        .setNegativeButton("取消") { _, _ -> callback?.onCancel() }
        .create()
}
