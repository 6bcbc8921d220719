/*
 * Runs the launch screen. It fetches protocol links, then either continues at once or shows the
 * agreement dialog, depending on the channel and on BasisTask.exeTaskEventResultBoolen(null, 5).
 * After that it may request permissions. Two paths meet here and can finish in either order:
 * config loading (getConfig, then callComplete, then getAllConfigFinish) and the UI path
 * (checkAndRequestPermission, then next). isConfigReady and isSplashWaiting let whichever finishes
 * last start the splash. When both BasisTask gates pass, loadSplash shows up to two resources in
 * turn; otherwise a delayed mGoMainTask opens the home screen, and isOpen makes sure navigation
 * happens once.
 */
package com.zs.weather.season.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.androidx.basis.BasisTask
import com.androidx.basis.fore.linser.NetListener
import com.androidx.media.ContentProvider
import com.androidx.provider.callback.ResourceCallback
import com.androidx.provider.luck.LuckWork
import com.androidx.provider.tools.LuckResult
import com.androidx.utils.PlateMmkvUtils
import app.helper.core.SpUtils
import lib.utils.core.ChannelUtils
import common.helper.util.CityManager
import app.util.AppConfig
import com.app.core.WeatherApplication
import app.network.api.ApiClient
import com.lordetro.ykhbb.home.MainActivity
import com.lordetro.ykhbb.base.BaseActivity
import com.lordetro.ykhbb.airquality.LocationActivity
import app.ui.widget.PermissionDialog
import lib.privacy.core.ui.dialog.agreement.AgreementDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zs.weather.season.R

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs :BaseActivity() {
    /**
     * Filled in next() from the launching intent's "index" extra, 0 when the extra is absent.
     */
    private var index = 0
    /**
     * One-shot guard: several timers and callbacks can reach openHome, and only the first one
     * navigates.
     */
    private var isOpen = true
    /**
     * Set after initViews has already run getConfAll, so getConfig goes straight to callComplete
     * instead of fetching again.
     */
    private var isRequest = false
    /**
     * Set by the splash resource's onShow; decides whether closing the second resource opens home
     * at once or after 2 s.
     */
    private var isShowSplash = false
    private var permissionDialog: PermissionDialog? = null
    /**
     * Carries the mGoMainTask fallback: 5 s from next(), replaced by 2 s when the BasisTask gates
     * fail, and removed while a splash resource is in charge.
     */
    private val mHandler = Handler()
    private val mGoMainTask = Runnable { openHome() }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Requested together through RxPermissions in checkAndRequestPermission.
     */
    val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Starts false and is only ever set to non-null values, so the !! reads cannot throw;
     * getAllConfigFinish sets it true.
     */
    private var isConfigReady: Boolean? = false
    /**
     * True when next() ran before config was ready, so getAllConfigFinish must carry on the splash
     * decision.
     */
    private var isSplashWaiting: Boolean? = false
    /**
     * Holds the 5 s timeout for each splash resource; it is cleared when a resource shows or
     * closes.
     */
    private val splashTimeoutHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.kagx_swfavhc_sefmhl
    }

    override fun initListeners() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        //获取协议接口
        getAgreementList()
        // When this check passes, the agreement counts as accepted, so the SDK is set up and the
        // flow goes straight to permissions.
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            AppConfig.agreementStatus = true
            initSDK()
            loadConfigIfLm()
            checkAndRequestPermission()
        } else if (ChannelUtils.getChannel(this@SplashActivityZs) == "xxl") {
            agreeDialog()
        } else {
            // An empty OAID goes straight to the dialog. Otherwise the full config is fetched
            // first and the same check is run again once the fetch finishes.
            BasisTask.getOaid {
                if (it.isNullOrEmpty()) {
                    loadConfigIfLm()
                    agreeDialog()
                } else {
                    BasisTask.getConfAll(object : NetListener() {
                        override fun onFinish() {
                            // Marks that config was fetched here, so getConfig reuses it instead
                            // of calling getConfAll a second time.
                            isRequest = true
                            loadConfigIfLm()
                            if (BasisTask.exeTaskEventResultBoolen(
                                    null,
                                    5
                                )
                            ) {
                                AppConfig.agreementStatus = true
                                initSDK()
                                checkAndRequestPermission()
                            } else {
                                agreeDialog()
                            }

                        }
                    })
                }
            }
        }


    }


    /**
     * 初始化广告sdk
     */
    private fun initSDK() {
        //lm 渠道不预先加载广告sdk
        if (!ChannelUtils.getChannel(this@SplashActivityZs).endsWith("lm")) {
            (WeatherApplication.getContext() as WeatherApplication).initSdk()
        }
    }


    /**
     * 同意协议弹窗
     */
    fun agreeDialog() {
        // If the agreement is already accepted, the dialog is skipped and the flow goes to
        // permissions.
        if (!AppConfig.agreementStatus) {
            AgreementDialog.show(
                this, object : AgreementDialog.Callback {
                    override fun onAgree() {
                        // For channels ending in "lm" the SDK is not set up here, which matches
                        // initSDK. Channels starting with "vivo" or "honor" set it up only when
                        // both BasisTask gates pass; all other channels always set it up. The
                        // click is uploaded only when the "agreementDialogIsClick" flag is true.
                        BasisTask.setAgree(true)
                        AppConfig.agreementStatus = true
                        if (!ChannelUtils.getChannel(this@SplashActivityZs).endsWith("lm")) {
                            if (ChannelUtils.getChannel(this@SplashActivityZs)
                                    .startsWith("vivo")
                                || ChannelUtils.getChannel(this@SplashActivityZs)
                                    .startsWith("honor")
                            ) {
                                if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                                    if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                        BasisTask.uploadClickPriAgree()
                                    }
                                    (WeatherApplication.getContext() as WeatherApplication).initSdk()
                                }
                            } else {
                                if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                    BasisTask.uploadClickPriAgree()
                                }
                                (WeatherApplication.getContext() as WeatherApplication).initSdk()
                            }
                        }
                        checkAndRequestPermission()
                    }

                    // Declining closes the launch screen, and nothing else in the flow runs.
                    override fun onDisagree() {
                        finish()
                    }

                }
            )
        } else {
            checkAndRequestPermission()
        }

    }


    /**
     * 获取协议列表
     */
    private fun getAgreementList() {
        // Runs without waiting for the rest of initViews. Any exception, network failures
        // included, is swallowed, so the stored links keep whatever values they had before.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = ApiClient(2).create().getProtocolList()
                if (result.code == 200 && result.data != null) {
                    // Maps protocolType 1, 2, 7 and 8 to their SpUtils keys. Null entries and
                    // other types are ignored.
                    for (data in result.data!!) {

                        data?.apply {
                            if (this.protocolType == 1) {
                                SpUtils.put("privacy_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 2) {
                                SpUtils.put("user_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 7) {
                                SpUtils.put("sdk_list_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 8) {
                                SpUtils.put("detailed_list_agreement", this.protocolUrl)
                            }

                        }

                    }

                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Starts config loading first for channels not ending in "lm"; "lm" channels started it
     * earlier through loadConfigIfLm.
     */
    fun checkAndRequestPermission() {
        loadConfigUnlessLm()
        // Channels starting with "vivo" never request permissions here, and neither do channels
        // that match neither test below.
        if (!ChannelUtils.getChannel(this@SplashActivityZs)
                .startsWith("vivo")
        ) {

            if (ChannelUtils.getChannel(this@SplashActivityZs)
                    .endsWith("lm") || ChannelUtils.getChannel(this@SplashActivityZs)
                    .startsWith("xxl-ks")
            ) {
                // 2*24*60*60*1000 = 172,800,000 ms, which is 48 hours. If the stored time is 0 or
                // older than that, the current time is saved and permissions are requested. For
                // example, a relaunch 24 h after the last request gives 86,400,000, which is below
                // the limit, so the flow goes straight to next().
                if (Date().time - SpUtils.getLong("permission", 0) > 2 * 24 * 60 * 60 * 1000) {
                    SpUtils.put("permission", Date().time)
                } else {
                    next()
                    return
                }
                // The explanatory dialog appears at most once per install, because of this flag,
                // and only after a 500 ms delay.
                if (!SpUtils.getBoolean("permissdialog_isShow")) {
                    permissionDialog = PermissionDialog(this@SplashActivityZs, 0)
                    Handler(Looper.getMainLooper()).postDelayed({
                        permissionDialog?.show()
                    }, 500)
                    SpUtils.put("permissdialog_isShow", true)
                }
                // requestEachCombined delivers one combined result, and the flow continues whether
                // or not the permission was granted.
                RxPermissions(this)
                    .requestEachCombined(*permissions)
                    .subscribe {
                        permissionDialog?.dismiss()
                        permissionDialog = null
                        next()
                    }
            } else {
                next()
            }
        } else {
            next()
        }
    }


    /**
     * Shows the waiting animation and arms a 5 s fallback to openHome in case neither path
     * navigates.
     */
    fun next() {
        findViewById<LottieAnimationView>(R.id.rfbaz).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.rfbaz).playAnimation()
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 5 * 1000)
        setReportAndBj()
        // Config is ready, so the splash decision happens now; otherwise isSplashWaiting hands it
        // to getAllConfigFinish.
        if (isConfigReady!!) {
            isSplashWaiting = false
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                // The gates are off, so no splash is loaded and the 5 s fallback is shortened to 2
                // s.
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isSplashWaiting = true
        }
    }

    private fun setReportAndBj() {
        // Runs the check only for its side effects; the returned value is not used here.
        BasisTask.exeTaskEventResultBoolen(null, 5)
    }

    /**
     * Loads config for channels ending in "lm"; loadConfigUnlessLm uses the opposite test for all
     * other channels.
     */
    private fun loadConfigIfLm(eleInit: Boolean = false) {
        if (ChannelUtils.getChannel(this@SplashActivityZs).endsWith("lm")) {
            getConfig()
        }
    }

    private fun loadConfigUnlessLm() {


        if (!ChannelUtils.getChannel(this@SplashActivityZs).endsWith("lm")) {
            getConfig()
        }
    }

    private fun getConfig() {
        // Fetches config unless initViews already did, and in both cases ends in callComplete.
        if (!isRequest) {
            BasisTask.getConfAll(object : NetListener() {
                override fun onFinish() {
                    callComplete()
                }
            })
        } else {
            callComplete()
        }
    }


    private fun callComplete() {
        //启动和总点击次数
        BasisTask.uploadLaunchAndBj()

        // With both gates on, LuckResult is set up and the config is marked ready. With the gates
        // off but the agreement accepted, only a 2 s fallback is armed. If neither holds, nothing
        // is scheduled here and next() arms its own fallback later.
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            LuckResult.init(applicationContext, null)
            getAllConfigFinish()
        } else if (AppConfig.agreementStatus) {
            mHandler.removeCallbacks(mGoMainTask)
            mHandler.postDelayed(mGoMainTask, 2000)
        }
        ContentProvider.getTime()
    }

    private fun getAllConfigFinish() {
        isConfigReady = true
        // Finishes what next() left pending when it ran before config was ready.
        if (isSplashWaiting!!) {
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }
    }


    private fun loadSplash(type: Int = 0) {
        // Removes the fallback so that only this resource's callbacks and the timeout decide when
        // to navigate.
        mHandler.removeCallbacks(mGoMainTask)
        LuckWork.loadS(
            this@SplashActivityZs,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(if (type == 0) BasisTask.BASIS_TEN else BasisTask.BASIS_ZERO)),
            findViewById<FrameLayout>(if (type == 0) R.id.pvib else R.id.tvpcj_yldopix),
            true,
            object : ResourceCallback {
                override fun onClose() {
                    splashTimeoutHandler.removeCallbacksAndMessages(null)
                    // Closing the first resource swaps the visible container and loads the second
                    // one.
                    if (type == 0) {
                        findViewById<FrameLayout>(R.id.pvib).visibility =
                            View.GONE
                        findViewById<FrameLayout>(R.id.tvpcj_yldopix).visibility =
                            View.VISIBLE
                        loadSplash(1)
                    } else {
                        // Closing the second resource opens home at once if anything was shown;
                        // otherwise it waits 2 s.
                        if (isShowSplash) {
                            openHome()
                        } else {
                            mHandler.postDelayed(mGoMainTask, 2000)
                        }
                    }

                }

                override fun onShow() {
                    splashTimeoutHandler.removeCallbacksAndMessages(null)
                    isShowSplash = true
                }

            }
        )
        // If the first resource neither shows nor closes within 5 s, the second is loaded; the
        // second has the same 5 s limit before openHome. onShow clears this timeout, so a resource
        // that has shown stays until it closes.
        if (type == 0) {
            splashTimeoutHandler.removeCallbacksAndMessages(null)
            splashTimeoutHandler.postDelayed({
                loadSplash(1)
            }, 5000)
        } else {
            splashTimeoutHandler.removeCallbacksAndMessages(null)
            splashTimeoutHandler.postDelayed({
                openHome()
            }, 5000)
        }
    }

    private fun openHome() {
        if (isOpen) {
            isOpen = false
            // Sent through the application context; the clearactivity_action broadcast is sent
            // before the next screen starts.
            WeatherApplication.getContext().sendBroadcast(Intent("clearactivity_action"))
            //判断有没有选择过城市
            val selectCitys = CityManager.getCities()
            // With no saved city, the first launch, where the flag defaults to true, goes to
            // LocationActivity; later launches go to MainActivity.
            if (selectCitys == null || selectCitys.isEmpty()) {
                if (SpUtils.getBoolean("isFirstInstallApp", true)) {
                    startActivity(Intent(this, LocationActivity::class.java))
                } else {
                    startActivity(
                        Intent(this, MainActivity::class.java)
                            .apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                    )
                }
            } else {
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                )
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every pending timer so that none can open home after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        splashTimeoutHandler.removeCallbacksAndMessages(null)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so the launch screen cannot be left with back; other keys keep
        // their default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
