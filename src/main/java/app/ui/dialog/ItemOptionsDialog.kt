/*
 * Shows a bottom sheet with close, edit and delete icons; edit and delete notify the optional
 * OptionsListener and then dismiss, while close only dismisses.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zs.weather.season.R

class ItemOptionsDialog(activity: Activity) : Dialog(activity, R.style.BottomSheetDialogTheme) {

    interface OptionsListener {
        fun onDelete()
        fun onEdit()
    }

    @JvmField
    var listener: OptionsListener? = null

    fun setListener(listener: OptionsListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_options)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Anchors the sheet to the bottom edge at full width, with its height fitted to the
        // layout; the !! makes a missing window throw.
        window!!.attributes.gravity = Gravity.BOTTOM
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initView()
    }

    /**
     * Must run after setContentView, as onCreate does, because the findViewById lookups need the
     * inflated layout.
     */
    fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseClick)
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener(this::onEditClick)
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this::onDeleteClick)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onEditClick(v: View) {
        listener?.onEdit()
        dismiss()
    }

    /**
     * Only notifies; any deleting is up to the listener, which runs before the dialog closes.
     */
    private fun onDeleteClick(v: View) {
        listener?.onDelete()
        dismiss()
    }
}
