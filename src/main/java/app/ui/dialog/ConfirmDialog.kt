/*
 * Shows a confirmation prompt with cancel and confirm buttons; initView wires them up, and a
 * confirm tap notifies the optional ConfirmListener before closing.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.widget.BaseDialog
import app.util.ViewUtils
import com.zs.weather.season.R

class ConfirmDialog(@JvmField val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_confirm
    override fun getHeaderView(): Nothing? = null
    override fun getFooterView(): Nothing? = null
    override fun getWidthRatio(): Float = 0.8f

    @JvmField
    var listener: ConfirmListener? = null

    override fun initView() {
        ViewUtils.prepareViewGroup(activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this::onCancelClick)
        // tv_out is the confirm button, and its clicks go to onConfirmClick.
        findViewById<TextView>(R.id.tv_out).setOnClickListener(this::onConfirmClick)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // The listener runs before dismiss, while the dialog is still showing; with no listener
        // set, the tap only closes the dialog.
        listener?.onConfirm()
        dismiss()
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
