/*
 * Acknowledgement dialog built on BaseDialog, with layout dialog_sure, a 0.8 width ratio and no
 * animations. Its single button, wired through ViewUtils.setOnClickBlock, only dismisses the
 * dialog.
 */
package app.dialog.widget

import android.animation.AnimatorSet
import android.content.Context
import android.widget.Button
import app.util.ViewUtils
import com.zs.weather.season.R
import app.ui.widget.BaseDialog

class SureDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_sure
    override fun getWidthRatio(): Float  = 0.8f
    override fun initView() {
        ViewUtils.setOnClickBlock(findViewById<Button>(R.id.bt_sure)) {
            dismiss()
        }
    }

    override fun getEnterAnim(): AnimatorSet? {
        return null
    }

    override fun getExitAnim(): AnimatorSet? {
        return null
    }

}
