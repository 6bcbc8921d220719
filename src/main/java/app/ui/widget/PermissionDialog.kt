/*
 * A dialog asking the user to enable a permission. permissionType chooses the explanation shown,
 * and the two buttons either call the callback and close the dialog or just close it.
 */
package app.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtils
import com.zs.weather.season.R

/**
 * The context is non-null asserted here and cast to Activity in initView, so callers must pass a
 * non-null Activity.
 */
class PermissionDialog(private var context: Context?, private var permissionType: Int) : BaseDialog(context!!) {
    override fun dimAmount() = 0.8f
    override fun getEnterAnim() = null
    override fun getExitAnim() = null
    override fun getLayoutId() = R.layout.dialog_permission

    @SuppressLint("SetTextI18n")
    override fun initView() {
        ViewUtils.prepareViewGroup(context as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // Only types 1, 2 and 3 replace tv_content. Any other value keeps the layout's own text.
        if (permissionType == 1) {
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        } else if (permissionType == 2) {
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        } else if (permissionType == 3) {
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        }
        // bt_quit is the confirm action and bt_cancle is the dismiss action.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener(this::onConfirmClick)
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener(this::onCancelClick)
    }

    private fun onConfirmClick(view: View?) {
        callback?.onConfirm()
        dismiss()
    }

    private fun onCancelClick(v: View?) {
        dismiss()
    }

    /**
     * Public and settable at any time before a click. If it is null, confirming only dismisses.
     */
    var callback: Callback? = null

    interface Callback {

        fun onConfirm()
    }
}
