/*
 * Builds the settings screen: it sets up the title bar, a toggle kept in SettingsStore, and rows
 * that each open a page or dialog through ViewUtils.runIfNotNullActivity. Logout is split into
 * steps: showLogoutDialog posts logoutTask on mainHandler with a 3000 ms delay, and when it fires,
 * performLogout resets saved state and exits the app. onDestroy runs a logout that is still
 * pending before it clears the handler, so leaving the screen early does not drop a confirmed
 * logout.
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
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.os.HandlerCompat
import app.decision.launcher.ActivityLauncher
import app.util.AppConfig
import app.util.ViewUtils
import com.lordetro.ykhbb.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.zs.weather.season.R
import app.settings.core.SettingsStore
import app.ui.widget.CancelAccountDialog
import app.ui.widget.RevokeAgreementDialog
import core.ui.dialog.UpdateDialog
import app.ui.core.UserInfo
import app.ui.core.SessionInfo
import app.helper.core.ClickHelper
import app.helper.core.StatusBarHelper
import app.helper.core.PageInitializer
import app.helper.core.SpUtils
import app.helper.core.AppManager
import kotlinx.coroutines.Job

/**
 * initViews must run before the other methods, because its click handlers are what reach the
 * action classes and dialogs.
 */
class SettingsActivity : BaseActivity() {

    /**
     * This dialog is created on first use and reused on later calls; it is separate from the
     * cancelAccountDialog field below.
     */
    private var logoutDialog: CancelAccountDialog? = null
    /**
     * The handler is bound to the main looper, so logoutTask and the exit it triggers run on the
     * UI thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance is kept so that hasCallbacks in onDestroy can find the exact task that
     * was posted.
     */
    internal val logoutTask = Runnable { performLogout() }

    override fun initViews(savedInstanceState: Bundle?) {
        PageInitializer.initialize()

        // The !! calls throw if the layout has no view with this id, so every id used here must
        // exist in activity_settings.
        val clTitle = findViewById<RelativeLayout>(R.id.rl_pro_top)!!
        StatusBarHelper.addStatusBarPadding(this, clTitle)

        // The toggle starts from the stored value, so the screen shows what was saved before.
        findViewById<ImageButton>(R.id.iv_check)!!.isSelected =
            SettingsStore.getInstance()!!.isChecked()

        ViewUtils.setOnClickBlock(findViewById<ImageButton>(R.id.iv_check)!!, {
            ViewUtils.runIfNotNullActivity(this@SettingsActivity) { }
            // The button's selected state is the working value: the handler flips it, then saves
            // the new state, which keeps the view and SettingsStore the same.
            val isChecked = findViewById<ImageButton>(R.id.iv_check)!!.isSelected
            findViewById<ImageButton>(R.id.iv_check)!!.isSelected = !isChecked

            SettingsStore.getInstance()!!.setChecked(findViewById<ImageButton>(R.id.iv_check)!!.isSelected)
        })

        findViewById<android.widget.RelativeLayout>(R.id.rl_ys)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, OpenPrivacyAgreementAction(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_about)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, OpenSettingsDetailAction(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_feedback)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, OpenFeedbackAction(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_update)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, CheckUpdateAction(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_user)!!.let {
            // Unlike the other rows, this one uses the interval variant of the click helper with
            // an interval of 1L.
            ClickHelper.setOnClickWithInterval(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity) {
                        ActivityLauncher.openWebWithType(this@SettingsActivity, "user_agreement", "用户协议")
                    }
                }
            }, 1L)
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_sdk)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, OpenSdkListAction(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_detailed)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, PrivacyAgreementDetail(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_delete)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, ShowCancelAccountAction(this@SettingsActivity))
                }
            })
        }

        findViewById<android.widget.RelativeLayout>(R.id.rl_delete_user)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ViewUtils.runIfNotNullActivity(this@SettingsActivity, ShowRevokeDialogAction(this@SettingsActivity))
                }
            })
        }

        // Underline the ICP record link
        findViewById<android.widget.TextView>(R.id.tv_beian)!!.paint.apply { flags = flags or android.graphics.Paint.UNDERLINE_TEXT_FLAG }
        findViewById<android.widget.TextView>(R.id.tv_beian)!!.let {
            ClickHelper.setOnClick(it, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    ActivityLauncher.openWeb(this@SettingsActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_settings

    /**
     * The annotation limits calls to initListeners to API level M (23) and above.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_pro_back)!!.setOnClickListener { onBackClick(it) }
    }

    internal var userInfo: UserInfo? = null
    internal var sessionInfo: SessionInfo? = null
    internal var task: Job? = null
    internal var revokeDialog: RevokeAgreementDialog? = null
    internal var cancelAccountDialog: CancelAccountDialog? = null
    internal var updateDialog: UpdateDialog? = null

    /**
     * super.onDestroy runs first, then the pending logout is handled, and then the handler is
     * cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A confirmed logout still pending runs now
        if (HandlerCompat.hasCallbacks(mainHandler, logoutTask)) logoutTask.run()
        mainHandler.removeCallbacksAndMessages(null)
        task?.cancel()
    }

    // Clears the saved state and exits the app after the account is cancelled
    private fun performLogout() {
        // Removing every queued message stops a second queued logoutTask. For example, if the user
        // confirms twice, two tasks are posted, but only the first reaches exitApp.
        mainHandler.removeCallbacksAndMessages(null)
        // Reset values: "permission" becomes 0L and "city_manager" becomes an empty string. The
        // agreement flag is then cleared so it no longer counts as accepted.
        SpUtils.put("permission", 0L)
        SpUtils.put("city_manager", "")
        AppConfig.agreementStatus = false
        AppManager.getInstance().exitApp()
    }

    /**
     * Calls from other code, such as the action classes, reach the logout flow through this
     * method.
     */
    fun showLogoutDialog() {
        if (logoutDialog == null) {
            // The argument 1 selects a mode of CancelAccountDialog that is not defined here.
            logoutDialog = CancelAccountDialog(this, 1)
        }
        // The listener is set again on every call, replacing the last one, so only one confirm
        // handler is active at a time.
        logoutDialog!!.setOnConfirmListener(object : CancelAccountDialog.Callback {
            override fun onConfirm() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The delay of 3000 ms matches the three seconds stated in the toast; logoutTask
                // then calls performLogout.
                mainHandler.postDelayed(logoutTask, 3000)
            }
        })
        logoutDialog!!.show()
    }

    /**
     * The view argument is not used, and any back tap simply finishes this activity.
     */
    fun onBackClick(view: View?) {
        finish()
    }
}
