package com.weather.app.ui.city.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** 定位中的等待框: setState 1 定位中, 2 定位成功 (带地址), 3 定位失败; 2 和 3 稍后自动关闭 */
class LoadingDialogFragment : DialogFragment() {
    private var text = "正在定位..."
    private var showing = false
    private val handler = Handler(Looper.getMainLooper())

    fun setState(state: Int) = setState(state, "")

    fun setState(state: Int, address: String) {
        // Cancels any pending auto-dismiss, so an earlier timer cannot close the dialog after a
        // newer state.
        handler.removeCallbacksAndMessages(null)
        text = when (state) {
            2 -> "定位成功 $address".trim()
            3 -> "定位失败"
            else -> "正在定位..."
        }
        (dialog as AlertDialog?)?.setMessage(text)
        // Closes 1 s after success or failure, only if still showing and attached. State loss is
        // allowed because the timer may fire after the state has been saved.
        if (state == 2 || state == 3) handler.postDelayed({ if (showing && isAdded) dismissAllowingStateLoss() }, 1000)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // showing blocks a second show until onDismiss clears it.
        if (showing) return
        showing = true
        setState(1)
        super.show(manager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(text).create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }
}
