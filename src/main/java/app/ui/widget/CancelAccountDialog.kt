/*
 * A confirmation dialog for closing the account. mode 1 fills the title, button and content with
 * one set of texts, and any other value uses a second set. Pressing tv_sure calls the registered
 * callback and then dismisses the dialog, while tv_cancel only dismisses it.
 */
package app.ui.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtils
import com.zs.weather.season.R

class CancelAccountDialog(val activity: Activity, private var mode:Int) : BaseDialog(activity) {
    /**
     * Set only through setOnConfirmListener. If no listener is set, confirming just closes the
     * dialog.
     */
    var callback: Callback? = null
        private set

    interface Callback {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: Callback) {
        callback = listener
    }

    override fun dimAmount(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_spk_cancel_account
    }

    override fun getEnterAnim(): AnimatorSet? {
        return null
    }

    override fun getExitAnim(): AnimatorSet? {
        return null
    }

    override fun initView() {
        ViewUtils.prepareViewGroup(activity, findViewById<FrameLayout>(R.id.fl_container), 1)

        // Html.fromHtml turns the font tag into a colored span, so part of each message is
        // highlighted.
        if (mode == 1){
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // The callback runs before dismiss(), so the listener sees the dialog still attached.
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_sure)){
            callback?.onConfirm()
            dismiss()
        }
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_cancel)){
            dismiss()
        }
    }
}
