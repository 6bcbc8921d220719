/*
 * A dialog that asks the user to confirm revoking consent to the privacy policy and user
 * agreement. tv_sure calls the registered callback and then closes the dialog, and tv_cancel only
 * closes it. The explanation is put together at runtime so the app's name appears inside it.
 */
package app.ui.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtils
import com.util.text.SpanBuilder
import com.zs.weather.season.R

class RevokeAgreementDialog(val activity: Activity) : BaseDialog(activity){
    /**
     * The getter is public but the setter is private, so setOnConfirmListener is the only way to
     * register a listener.
     */
    var clickListener:Callback? = null
        private set

    interface Callback{
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: Callback) {
        clickListener = listener
    }

    override fun dimAmount(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_spk_cancel
    }

    override fun getEnterAnim(): AnimatorSet? {
        return null
    }

    override fun getExitAnim(): AnimatorSet? {
        return null
    }

    override fun initView() {
        ViewUtils.prepareViewGroup(activity, findViewById<FrameLayout>(R.id.fl_container), 1)

        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_sure)){
            clickListener?.onConfirm()
            dismiss()
        }
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_cancel)){
            dismiss()
        }

        // The message alternates fixed passages with R.string.app_name three times. create() ends
        // the build after the last append.
        val stringBuilder = SpanBuilder.with(findViewById<TextView>(R.id.tv_content))
        stringBuilder.append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        stringBuilder.append(context.getString(R.string.app_name))
        stringBuilder.append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        stringBuilder.append(context.getString(R.string.app_name))
        stringBuilder.append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        stringBuilder.append(context.getString(R.string.app_name))
        stringBuilder.append("的服务。确定撤销?")
        stringBuilder.create()
    }
}
