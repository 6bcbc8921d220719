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
import com.dsjna.amnmag.KDJSMKGSETBB
import com.dsjna.amnmag.KDJSMKGSETBK
import com.dsjna.amnmag.KDJSMKGSETCV
import com.eksjfks.dkajmkeg.KDJSMKGSESXI
import com.knfs.ajaksmeg.KDJSMKGSESTB
import com.krfrsnkg.ieruwier.KDJSMKGSESUR
import com.sihjfksg.nfmsg.KDJSMKGSESSF
import com.sihjfksg.nfmsg.badesfsg.KDJSMKGSESXU
import com.sihjfksg.nfmsg.ewkaejgsegmk.KDJSMKGSESTO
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

    override fun setLayoutId(): Int {
        return R.layout.kagx_swfavhc_sefmhl
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        //获取协议接口
        getAgreementList()
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            KDJSMKGSESXI.saveAgreement(true)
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
                                KDJSMKGSESXI.saveAgreement(true)
                                initSDK()
                                (KDJSMKGSESTB.CONTEXT as KDJSMKGSESTB).initWork()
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
            (KDJSMKGSESTB.CONTEXT as KDJSMKGSESTB).initSDK()
        }
    }


    /**
     * 同意协议弹窗
     */
    fun agreeDialog() {
        if (!KDJSMKGSESXI.isAgree()) {
            KDJSMKGSETDP.showAgreementDialog(
                this, object : KDJSMKGSETDP.AgreementCallBack {
                    override fun onAgree() {
                        BasisTask.setAgree(true)
                        KDJSMKGSESXI.saveAgreement(true)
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
                                    (KDJSMKGSESTB.CONTEXT as KDJSMKGSESTB).initSDK()
                                }
                            } else {
                                if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                    BasisTask.uploadClickPriAgree()
                                }
                                (KDJSMKGSESTB.CONTEXT as KDJSMKGSESTB).initSDK()
                            }
                            if (KDJSMKGSETBK.getChannel(this@SplashActivityZs) == "xxl") {
                                (KDJSMKGSESTB.CONTEXT as KDJSMKGSESTB).initWork()
                            }
                        }
                        checkAndRequestPermission()
                    }

                    override fun onDelay() {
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
                val result = KDJSMKGSESUR(2).getService().getAgreementConfig()
                if (result.code == 200 && result.data != null) {
                    for (data in result.data) {

                        data?.apply {
                            if (this.protocolType == 1) {
                                KDJSMKGSETBB.set("privacy_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 2) {
                                KDJSMKGSETBB.set("user_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 7) {
                                KDJSMKGSETBB.set("sdk_list_agreement", this.protocolUrl)
                            }
                        }
                        data?.apply {
                            if (this.protocolType == 8) {
                                KDJSMKGSETBB.set("detailed_list_agreement", this.protocolUrl)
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
                    KDJSMKGSETBB.set("permission", Date().time)
                } else {
                    next()
                    return
                }
                if (!KDJSMKGSETBB.getBoolean("permissdialog_isShow")) {
                    premissDia = KDJSMKGSETDO(this@SplashActivityZs, "0")
                    Handler(Looper.getMainLooper()).postDelayed({
                        premissDia?.show()
                    }, 500)
                    KDJSMKGSETBB.set("permissdialog_isShow", true)
                }
                RxPermissions(this)
                    .requestEachCombined(*ss)
                    .subscribe {
                        premissDia?.dismiss()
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
        } else {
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
            KDJSMKGSESTB.CONTEXT.sendBroadcast(Intent("clearactivity_action"))
            //判断有没有选择过城市
            val selectCitys = KDJSMKGSETCV.selectCitys
            if (selectCitys == null || selectCitys.isEmpty()) {
                if (KDJSMKGSETBB.getBooleanNew("isFirstInstallApp")) {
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
