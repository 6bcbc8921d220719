/*
 * Shows the privacy and agreement settings screen: a consent toggle saved in SettingsStore, rows
 * that open agreement web pages, and a two-step account cancellation. Confirming the second
 * cancellation dialog shows a toast and posts exitTask on the main-thread handler after three
 * seconds. RevokeConfirmListener posts the same task. exitApp clears stored permission and city
 * data, resets the agreement flag and closes the app through AppManager. If the activity is
 * destroyed while that exit is still pending, onDestroy runs it at once instead of dropping it.
 */
package com.lordetro.ykhbb.feedback

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.os.HandlerCompat
import com.lordetro.ykhbb.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.zs.weather.season.R
import app.decision.launcher.ActivityLauncher
import app.util.AppConfig
import app.util.ViewUtils
import app.settings.core.SettingsStore
import app.ui.widget.CancelAccountDialog
import app.ui.widget.RevokeAgreementDialog
import app.helper.core.ClickHelper
import app.helper.core.AppManager
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper

class PrivacyPolicyActivity : BaseActivity() {

    /**
     * Main-thread handler shared with RevokeConfirmListener, which is why it and exitTask are
     * internal; every delayed exit goes through it.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so onDestroy can ask the handler whether this exact task is
     * pending and exitApp can clear it.
     */
    internal val exitTask = Runnable { exitApp() }

    override fun getLayoutId(): Int = R.layout.activity_privacy_policy
    override fun initViews(savedInstanceState: Bundle?) {
        // 应用状态栏适配
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_pro_top))

        // Restore the toggle from the stored value so the screen shows the last saved choice.
        findViewById<ImageButton>(R.id.iv_check).isSelected = SettingsStore.getInstance().isChecked

        ViewUtils.setOnClickBlock(findViewById<ImageButton>(R.id.iv_check)) { _ ->
            ViewUtils.runIfNotNullActivity(this) {}
            // Flip the selection, then write the new value back so the stored flag and the button
            // stay equal; for example, selected true becomes false and false is saved.
            val selected = findViewById<ImageButton>(R.id.iv_check).isSelected
            findViewById<ImageButton>(R.id.iv_check).isSelected = !selected
            SettingsStore.getInstance().isChecked = findViewById<ImageButton>(R.id.iv_check).isSelected
        }

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_ys), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@PrivacyPolicyActivity, "ysxy")
                ViewUtils.runIfNotNullActivity(this@PrivacyPolicyActivity, ShowPrivacyAgreement(this@PrivacyPolicyActivity))
            }
        })

        ClickHelper.setOnClickWithInterval(findViewById<RelativeLayout>(R.id.rl_user), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@PrivacyPolicyActivity, "yhxy")
                ViewUtils.runIfNotNullActivity(this@PrivacyPolicyActivity) {
                    ActivityLauncher.openWebWithType(this@PrivacyPolicyActivity, "user_agreement", "用户协议")
                }

            }
        }, 1L)
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@PrivacyPolicyActivity) {
                    ActivityLauncher.openWebWithType(this@PrivacyPolicyActivity, "sdk_list_agreement", "第三方SDK列表")
                }
            }
        })
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@PrivacyPolicyActivity) {
                    ActivityLauncher.openWebWithType(this@PrivacyPolicyActivity, "detailed_list_agreement", "收集个人信息明示清单")
                }
            }
        })
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_delete), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@PrivacyPolicyActivity) {
                    // The first dialog is built once and reused, but the confirm listener is set
                    // again on every click before showing.
                    if (cancelAccountDialog == null) {
                        cancelAccountDialog = CancelAccountDialog(this@PrivacyPolicyActivity, 0)
                    }

                    cancelAccountDialog!!.setOnConfirmListener(object : CancelAccountDialog.Callback {
                        override fun onConfirm() {
                            // Confirming the first dialog opens the second step rather than
                            // exiting directly.
                            showLogoutDialog()
                        }
                    })

                    cancelAccountDialog!!.show()
                }
            }
        })

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@PrivacyPolicyActivity,ShowDialogTask(this@PrivacyPolicyActivity))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // 防止 Activity 销毁后延迟任务还在; 已确认的退出此时立即执行
        if (HandlerCompat.hasCallbacks(handler, exitTask)) exitTask.run()
        // Clears any other queued work so nothing runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    internal var revokeDialog: RevokeAgreementDialog? = null

    internal var cancelAccountDialog: CancelAccountDialog? = null
    private var logoutDialog: CancelAccountDialog? = null

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { v -> onBackClick(v) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 显示第二个弹窗
     */
    fun showLogoutDialog() {
        // Same lazy create-and-reuse pattern as cancelAccountDialog.
        if (logoutDialog == null) {
            logoutDialog = CancelAccountDialog(this, 1)
        }

        logoutDialog!!.setOnConfirmListener(object : CancelAccountDialog.Callback {
            override fun onConfirm() {
                Toast.makeText(this@PrivacyPolicyActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // 3 秒后自动退出 App
                handler.postDelayed(exitTask, 3000L)
            }
        })

        logoutDialog!!.show()
    }

    /**
     * 自动退出 App
     */
    private fun exitApp() {
        // Removes any further queued copies of exitTask, so if both the logout and the revoke
        // confirmations posted it, the cleanup runs once.
        handler.removeCallbacksAndMessages(null)
        // Stored state is reset before AppManager closes the app, so the next launch sees
        // permission at 0, an empty city_manager entry and the agreement flag false.
        SpUtils.put("permission", 0L)
        SpUtils.put("city_manager", "")
        AppConfig.agreementStatus = false
        AppManager.getInstance().exitApp()
    }



}
