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
import app.helper.core.SpUtils as KDJSMKGSETBB
import lib.utils.core.ChannelUtils as KDJSMKGSETBK
import common.helper.util.CityManager as KDJSMKGSETCV
import app.util.AppConfig as KDJSMKGSESXI
import com.app.core.WeatherApplication as KDJSMKGSESTB
import app.network.api.ApiClient as KDJSMKGSESUR
import com.lordetro.ykhbb.home.MainActivity as KDJSMKGSESSF
import com.lordetro.ykhbb.base.BaseActivity as KDJSMKGSESXU
import com.lordetro.ykhbb.airquality.LocationActivity as KDJSMKGSESTO
import app.ui.widget.PermissionDialog as KDJSMKGSETDO
import lib.privacy.core.ui.dialog.agreement.AgreementDialog as KDJSMKGSETDP
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zs.weather.season.R

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs :KDJSMKGSESXU() {
    private var index = 0
    private var isOpen = true
    private var isRequest = false
    private var isShowSplash = false
    private var premissDia: KDJSMKGSETDO? = null
    private val mHandler = Handler()
    private val mGoMainTask = Runnable { openHome() }
    private val handler = Handler(Looper.getMainLooper())
    val ss = arrayOf(
        Manifest.permission.READ_PHONE_STATE
    )
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = false
    private val newHandler2 = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.kagx_swfavhc_sefmhl
    }

    override fun initListeners() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        //获取协议接口
        getAgreementList()
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            KDJSMKGSESXI.agreementStatus = true
            initSDK()
            getZMAllConfig()
            checkAndRequestPermission()
        } else if (KDJSMKGSETBK.getChannel(this@SplashActivityZs) == "xxl") {
            agreeDialog()
        } else {
            BasisTask.getOaid {
                if (it.isNullOrEmpty()) {
                    getZMAllConfig()
                    agreeDialog()
                } else {
                    BasisTask.getConfAll(object : NetListener() {
                        override fun onFinish() {
                            isRequest = true
                            getZMAllConfig()
                            if (BasisTask.exeTaskEventResultBoolen(
                                    null,
                                    5
                                )
                            ) {
                                KDJSMKGSESXI.agreementStatus = true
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
        if (!KDJSMKGSETBK.getChannel(this@SplashActivityZs).endsWith("lm")) {
            (KDJSMKGSESTB.getContext() as KDJSMKGSESTB).initSdk()
        }
    }


    /**
     * 同意协议弹窗
     */
    fun agreeDialog() {
        if (!KDJSMKGSESXI.agreementStatus) {
            KDJSMKGSETDP.show(
                this, object : KDJSMKGSETDP.Callback {
                    override fun onAgree() {
                        BasisTask.setAgree(true)
                        KDJSMKGSESXI.agreementStatus = true
                        if (!KDJSMKGSETBK.getChannel(this@SplashActivityZs).endsWith("lm")) {
                            if (KDJSMKGSETBK.getChannel(this@SplashActivityZs)
                                    .startsWith("vivo")
                                || KDJSMKGSETBK.getChannel(this@SplashActivityZs)
                                    .startsWith("honor")
                            ) {
                                if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                                    if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                        BasisTask.uploadClickPriAgree()
                                    }
                                    (KDJSMKGSESTB.getContext() as KDJSMKGSESTB).initSdk()
                                }
                            } else {
                                if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                    BasisTask.uploadClickPriAgree()
                                }
                                (KDJSMKGSESTB.getContext() as KDJSMKGSESTB).initSdk()
                            }
                        }
                        checkAndRequestPermission()
                    }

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
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = KDJSMKGSESUR(2).create().getProtocolList()
                if (result.code == 200 && result.data != null) {
                    for (data in result.data!!) {

                        data?.apply {
                            if (this.protocolType == 1) {
                                KDJSMKGSETBB.put("privacy_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 2) {
                                KDJSMKGSETBB.put("user_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 7) {
                                KDJSMKGSETBB.put("sdk_list_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 8) {
                                KDJSMKGSETBB.put("detailed_list_agreement", this.protocolUrl)
                            }

                        }

                    }

                }
            } catch (e: Exception) {
            }
        }
    }


    fun checkAndRequestPermission() {
        getZMAllConfig1()
        if (!KDJSMKGSETBK.getChannel(this@SplashActivityZs)
                .startsWith("vivo")
        ) {

            if (KDJSMKGSETBK.getChannel(this@SplashActivityZs)
                    .endsWith("lm") || KDJSMKGSETBK.getChannel(this@SplashActivityZs)
                    .startsWith("xxl-ks")
            ) {
                if (Date().time - KDJSMKGSETBB.getLong("permission", 0) > 2 * 24 * 60 * 60 * 1000) {
                    KDJSMKGSETBB.put("permission", Date().time)
                } else {
                    next()
                    return
                }
                if (!KDJSMKGSETBB.getBoolean("permissdialog_isShow")) {
                    premissDia = KDJSMKGSETDO(this@SplashActivityZs, 0)
                    Handler(Looper.getMainLooper()).postDelayed({
                        premissDia?.show()
                    }, 500)
                    KDJSMKGSETBB.put("permissdialog_isShow", true)
                }
                RxPermissions(this)
                    .requestEachCombined(*ss)
                    .subscribe {
                        premissDia?.dismiss()
                        premissDia = null
                        next()
                    }
            } else {
                next()
            }
        } else {
            next()
        }
    }


    fun next() {
        findViewById<LottieAnimationView>(R.id.rfbaz).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.rfbaz).playAnimation()
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 5 * 1000)
        setReportAndBj()
        if (isGetLASwitch!!) {
            isLoaSplash = false
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isLoaSplash = true
        }
    }

    private fun setReportAndBj() {
        BasisTask.exeTaskEventResultBoolen(null, 5)
    }

    private fun getZMAllConfig(eleInit: Boolean = false) {
        if (KDJSMKGSETBK.getChannel(this@SplashActivityZs).endsWith("lm")) {
            getConfig()
        }
    }

    private fun getZMAllConfig1() {


        if (!KDJSMKGSETBK.getChannel(this@SplashActivityZs).endsWith("lm")) {
            getConfig()
        }
    }

    private fun getConfig() {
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

        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            LuckResult.init(applicationContext, null)
            getAllConfigFinish()
        } else if (KDJSMKGSESXI.agreementStatus) {
            mHandler.removeCallbacks(mGoMainTask)
            mHandler.postDelayed(mGoMainTask, 2000)
        }
        ContentProvider.getTime()
    }

    private fun getAllConfigFinish() {
        isGetLASwitch = true
        if (isLoaSplash!!) {
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }
    }


    private fun loadSplash(type: Int = 0) {
        mHandler.removeCallbacks(mGoMainTask)
        LuckWork.loadS(
            this@SplashActivityZs,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(if (type == 0) BasisTask.BASIS_TEN else BasisTask.BASIS_ZERO)),
            findViewById<FrameLayout>(if (type == 0) R.id.pvib else R.id.tvpcj_yldopix),
            true,
            object : ResourceCallback {
                override fun onClose() {
                    newHandler2.removeCallbacksAndMessages(null)
                    if (type == 0) {
                        findViewById<FrameLayout>(R.id.pvib).visibility =
                            View.GONE
                        findViewById<FrameLayout>(R.id.tvpcj_yldopix).visibility =
                            View.VISIBLE
                        loadSplash(1)
                    } else {
                        if (isShowSplash) {
                            openHome()
                        } else {
                            mHandler.postDelayed(mGoMainTask, 2000)
                        }
                    }

                }

                override fun onShow() {
                    newHandler2.removeCallbacksAndMessages(null)
                    isShowSplash = true
                }

            }
        )
        if (type == 0) {
            newHandler2.removeCallbacksAndMessages(null)
            newHandler2.postDelayed({
                loadSplash(1)
            }, 5000)
        } else {
            newHandler2.removeCallbacksAndMessages(null)
            newHandler2.postDelayed({
                openHome()
            }, 5000)
        }
    }

    private fun openHome() {
        if (isOpen) {
            isOpen = false
            KDJSMKGSESTB.getContext().sendBroadcast(Intent("clearactivity_action"))
            //判断有没有选择过城市
            val selectCitys = KDJSMKGSETCV.selectCitys
            if (selectCitys == null || selectCitys.isEmpty()) {
                if (KDJSMKGSETBB.getBoolean("isFirstInstallApp", true)) {
                    startActivity(Intent(this, KDJSMKGSESTO::class.java))
                } else {
                    startActivity(
                        Intent(this, KDJSMKGSESSF::class.java)
                            .apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                    )
                }
            } else {
                startActivity(
                    Intent(this, KDJSMKGSESSF::class.java)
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
        mHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        newHandler2.removeCallbacksAndMessages(null)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
