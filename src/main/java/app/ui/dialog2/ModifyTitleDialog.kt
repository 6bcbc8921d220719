/*
 * Dialog prefilled with the current wheel title that passes the edited text to its listener on
 * confirm.
 */
package app.ui.dialog2

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.ui.widget.BaseDialog
import com.zs.weather.season.R

/**
 * 修改转盘标题
 */
class ModifyTitleDialog(activity: Activity, private val title: String) : BaseDialog(activity) {
    /**
     * Optional; when unset, confirm does nothing visible.
     */
    var listener: ModifyTitleListener? = null

    interface ModifyTitleListener {
        fun onConfirm(content: String)
    }

    override fun getLayoutId(): Int = R.layout.dialog_modify_title

    override fun getWidthRatio(): Float = 0.8f

    override fun initView() {
        val input = findViewById<EditText>(R.id.et_modify_title)
        input.setText(title)
        findViewById<View>(R.id.tv_modify_title_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_modify_title_confirm).setOnClickListener {
            // Hands over the raw text, which may be empty; unlike cancel, confirm does not call
            // dismiss here.
            listener?.onConfirm(input.text.toString())
        }
    }
}
