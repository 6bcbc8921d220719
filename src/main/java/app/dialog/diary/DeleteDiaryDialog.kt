/*
 * Asks the user to confirm deleting a diary entry, built on BaseDialog. The overridden getters
 * give BaseDialog the layout id, a 0.8 width ratio and no enter or exit animation. initView
 * prepares the container and wires two buttons: cancel only dismisses, and delete calls the
 * registered DeleteListener before dismissing.
 */
package app.dialog.diary

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtils
import com.zs.weather.season.R
import app.ui.widget.BaseDialog

class DeleteDiaryDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_delete_diary

    override fun getWidthRatio(): Float = 0.8f

    override fun initView() {
        ViewUtils.prepareViewGroup(activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_delete_diary_cancel).setOnClickListener{ onCancelClick(this, it)}
        findViewById<TextView>(R.id.tv__delete_diary_delete).setOnClickListener{onDeleteClick(this,it)}
    }

    /**
     * Optional callback. If none is set, pressing delete just closes the dialog.
     */
    private var listener: DeleteListener? = null
    fun setListener(listener: DeleteListener) {
        this.listener = listener
    }

    interface DeleteListener {
        fun delete()
    }

    /**
     * The return type is Nothing?, so null is the only value this override can return.
     */
    override fun getEnterAnim(): Nothing? {
        return null
    }

    override fun getExitAnim(): Nothing? {
        return null
    }

    companion object {
        private fun onCancelClick(dialog: DeleteDiaryDialog, view: View) {
            dialog.dismiss()
        }

        private fun onDeleteClick(dialog: DeleteDiaryDialog, view: View) {
            if (dialog.listener != null) {
                // The callback runs before dismiss, and dismiss happens whether or not a listener
                // is set.
                dialog.listener!!.delete()
            }
            dialog.dismiss()
        }
    }

}
