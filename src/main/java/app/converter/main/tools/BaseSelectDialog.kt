/*
 * Shows a full-width picker of four number bases plus a cancel button at the bottom of the screen,
 * and reports the chosen base to a listener the caller supplies. onCreate inflates the layout,
 * pins the window to the bottom, then wires the buttons through initViews. Each base button sends
 * a fixed label string to the listener and then dismisses. Cancel dismisses without calling the
 * listener.
 */
package app.converter.main.tools

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zs.weather.season.R

class BaseSelectDialog(context: Context?) : Dialog(context!!, R.style.BottomDialog) {
    var listener: OnBaseSelectListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_select)
        // Taps outside the dialog and the back key are both ignored, so the dialog only closes
        // through one of its five buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the window a
        // full-width sheet at the bottom, only as tall as its content.
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Must come after setContentView, because the findViewById calls look up views in the
        // layout inflated there.
        initViews()
    }

    fun initViews() {
        findViewById<View>(R.id.tv_base_2).setOnClickListener{onBinaryClick(this,it)}
        findViewById<View>(R.id.tv_base_8).setOnClickListener{onOctalClick(this,it)}
        findViewById<View>(R.id.tv_base_10).setOnClickListener{onDecimalClick(this,it)}
        findViewById<View>(R.id.tv_base_16).setOnClickListener{onHexClick(this,it)}
        findViewById<View>(R.id.tv_cancel).setOnClickListener{onCancelClick(this,it)}
    }

    /**
     * Receives the chosen base as a label string. When no listener is set, picking a base only
     * closes the dialog.
     */
    interface OnBaseSelectListener {
        fun onSelect(value: String)
    }

    companion object {
        private fun onBinaryClick(dialog: BaseSelectDialog, view: View) {
            if (dialog.listener != null) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                dialog.listener!!.onSelect("二进制")
            }
            dialog.dismiss()
        }

        private fun onOctalClick(dialog: BaseSelectDialog, view: View) {
            if (dialog.listener != null) {
                dialog.listener!!.onSelect("八进制")
            }
            dialog.dismiss()
        }

        private fun onDecimalClick(dialog: BaseSelectDialog, view: View) {
            if (dialog.listener != null) {
                dialog.listener!!.onSelect("十进制")
            }
            dialog.dismiss()
        }

        private fun onHexClick(dialog: BaseSelectDialog, view: View) {
            if (dialog.listener != null) {
                dialog.listener!!.onSelect("十六进制")
            }
            dialog.dismiss()
        }

        /**
         * Cancel never calls the listener, so the caller gets no callback when the user backs out.
         */
        private fun onCancelClick(dialog: BaseSelectDialog, view: View) {
            dialog.dismiss()
        }
    }
}
