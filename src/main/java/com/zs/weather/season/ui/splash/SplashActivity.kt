/*
 * Splash screen that gates startup on the user agreement, refreshes the cached agreement links,
 * plays a Lottie animation and, after a delay, routes to the next screen. initViews first
 * refreshes the links. It then proceeds at once if agreement is already stored; otherwise it shows
 * AgreementDialog, where agreeing saves the flag and initialises the SDK before proceeding, and
 * declining closes the activity. Proceeding starts the animation and posts jumpRunnable on
 * handler, which onDestroy clears.
 */
package com.zs.weather.season.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.app.core.WeatherApplication
import com.lordetro.ykhbb.home.MainActivity
import com.lordetro.ykhbb.airquality.LocationActivity
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import app.util.AppConfig
import app.network.api.ApiClient
import lib.privacy.core.ui.dialog.agreement.AgreementDialog
import lib.utils.core.ChannelUtils
import common.helper.util.CityManager
import app.helper.core.SpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
  
  /**
   * Lookups that return null are not stored, so a missing id is searched for again on every call.
   */
  private var viewCache = mutableMapOf<Int, View>()
  
  
  private fun <T : View?> findCachedView(id: Int): T? {
    val cache = viewCache
    var view: View? = cache[id]
    if (view == null) {
      view = findViewById<View>(id)
      view?.apply {
        cache[id] = this
      }
    }
    // The safe cast yields null on a type mismatch instead of throwing.
    return view as? T
  }
  
  
  var index = 0
  
  @SuppressLint("CheckResult")
  private fun proceed() {
    showSplash()
  }
  
  private fun showSplash() {
    findCachedView<LottieAnimationView>(R.id.iv_ani)!!.visibility = View.VISIBLE
    findCachedView<LottieAnimationView>(R.id.iv_ani)!!.playAnimation()
    // Read before the delay, so jumpRunnable passes the launching intent's index (default 0) to
    // whenConfig.
    index = intent.getIntExtra("index", 0)
    // Five seconds after the animation starts, jumpRunnable navigates away.
    handler.postDelayed(jumpRunnable, 5000)
  }
  
  private val handler = Handler()
  
  private val jumpRunnable = Runnable {
    whenConfig(index)
  }
  
  
  override fun initViews(savedInstanceState: Bundle?) {
    getAgreementList()
    if (AppConfig.agreementStatus) {
      proceed()
    } else {
      AgreementDialog.show(this, object : AgreementDialog.Callback {
        override fun onAgree() {
          // The flag is saved before initSdk and proceed, so the next launch skips the dialog.
          AppConfig.agreementStatus = true
          (WeatherApplication.getContext() as WeatherApplication).initSdk()
          proceed()
        }
        
        override fun onDisagree() {
          finish()
        }
      })
    }
  }
  
  
  override fun getLayoutId(): Int {
    return R.layout.act_splash
  }
  
  override fun initListeners() {
  }
  
  override fun onDestroy() {
    super.onDestroy()
    // Drops any pending jumpRunnable, so a destroyed splash cannot start another activity.
    handler.removeCallbacksAndMessages(null)
    uiHandler.removeCallbacksAndMessages(null)
  }
  
  private val uiHandler = Handler(Looper.getMainLooper())
  
  /**
   * Back is swallowed so the splash cannot be left early; other keys get the default handling.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
    if (event!!.keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
  
  /**
   * 缓存协议链接，每次打开app刷新
   */
  private fun getAgreementList() {
    val channel = ChannelUtils.getChannel(this)
    // Channels whose name contains this marker get fixed links written synchronously; all other
    // channels fetch the links from the network.
    if (channel.contains("baidu", false)) {
      SpUtils.put(
        "privacy_agreement",
        "https://h5.agreement.example/protocol-config/app/07525172a361412a9dbe87545a797f5d.html"
      )
      SpUtils.put(
        "user_agreement",
        "https://h5.agreement.example/protocol-config/app/7b9fdae259ae4bb59e4d91655b9dfeb2.html"
      )
      SpUtils.put(
        "sdk_list_agreement",
        "https://h5.agreement.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html"
      )
      SpUtils.put(
        "detailed_list_agreement",
        "https://h5.agreement.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html"
      )
    } else {
      // Runs on the main dispatcher without a lifecycle scope, so the request can complete after
      // the splash has closed; it only writes preferences.
      CoroutineScope(Dispatchers.Main).launch {
        try {
          val response =
            ApiClient(2).create().getProtocolList()
          // Protocol types 1, 2, 7 and 8 map to the four preference keys. Other types and null
          // entries are ignored, and a later entry of the same type overwrites an earlier one.
          if (response.code == 200 && response.data != null) {
            for (protocol in response.data!!) {
              if (protocol?.protocolType == 1) {
                SpUtils.put(
                  "privacy_agreement",
                  protocol.protocolUrl
                )
              }
              if (protocol?.protocolType == 2) {
                SpUtils.put(
                  "user_agreement",
                  protocol.protocolUrl
                )
              }
              if (protocol?.protocolType == 7) {
                SpUtils.put(
                  "sdk_list_agreement",
                  protocol.protocolUrl
                )
              }
              if (protocol?.protocolType == 8) {
                SpUtils.put(
                  "detailed_list_agreement",
                  protocol.protocolUrl
                )
              }
            }
          }
        } catch (e: Exception) {
          // 请求失败时保留已缓存的协议链接
        }
      }
    }
  }
  
  /**
   * With no stored cities the user goes to LocationActivity, otherwise to MainActivity with
   * CLEAR_TOP. Either way the splash then finishes, so back never returns here.
   */
  private fun whenConfig(index: Int) {
    //本地查询是否获取到城市
    if (CityManager.getCities().isNullOrEmpty()) {
      startActivity(Intent(this, LocationActivity::class.java))
    } else {
      startActivity(Intent(this, MainActivity::class.java).apply {
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      })
    }
    finish()
  }
}
