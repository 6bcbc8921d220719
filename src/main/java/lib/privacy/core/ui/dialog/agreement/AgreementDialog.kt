package lib.privacy.core.ui.dialog.agreement

import android.app.Activity
import android.widget.TextView
import app.decision.launcher.ActivityLauncher
import app.ui.widget.BaseDialog
import app.util.ViewUtils
import com.zs.weather.season.R

/**
 * 首次启动的用户协议和隐私政策弹窗: 两个协议链接打开网页, 同意或不同意后关闭并回调
 */
class AgreementDialog(private val activity: Activity, private val callback: Callback) : BaseDialog(activity) {

    interface Callback {
        fun onAgree()
        fun onDisagree()
    }

    override fun getLayoutId() = R.layout.dialog_agreement

    override fun getWidthRatio() = 0.85f

    override fun dimAmount() = 0.6f

    override fun initView() {
        // Back and outside taps cannot close it; only agree or disagree do.
        setCancelable(false)
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_user_agreement)) {
            // Each link passes a key and the page title.
            ActivityLauncher.openWeb(activity, "user_agreement", "用户协议")
        }
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_privacy_agreement)) {
            ActivityLauncher.openWeb(activity, "privacy_agreement", "隐私协议")
        }
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_agree)) {
            // Both buttons dismiss first and then call back.
            dismiss()
            callback.onAgree()
        }
        ViewUtils.setOnClickBlock(findViewById<TextView>(R.id.tv_disagree)) {
            dismiss()
            callback.onDisagree()
        }
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, callback: Callback) = AgreementDialog(activity, callback).show()
    }
}
