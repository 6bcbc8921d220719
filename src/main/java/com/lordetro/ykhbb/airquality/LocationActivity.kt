/*
 * Runs the screen that finds the user's city by device location, then either opens the main screen
 * or sends the user back to city selection. Tapping either icon checks location permissions and
 * GPS, asking through a permission dialog and a runtime request when needed, and
 * handleLocationGranted then shows a loading dialog, sets locationLoaded and starts locating.
 * Results come back through locationObserver, which is registered in initViews and removed in
 * onDestroy. A resolved city updates the dialog, opens MainActivity and posts a CitySelectEvent
 * 100 ms later. Failures go through locate(), which may open the system location settings and
 * retry when the user returns.
 */
package com.lordetro.ykhbb.airquality

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.citydata.bean.CitySelectEvent
import com.app.viewmodel.CityViewModel
import com.lordetro.ykhbb.base.BaseViewModelActivity
import com.lordetro.ykhbb.city.CitySelectActivity
import com.weather.app.ui.city.dialog.GpsHintDialogFragment
import com.weather.app.ui.city.dialog.LoadingDialogFragment
import com.lordetro.ykhbb.home.MainActivity
import com.zs.weather.season.R
import java.util.Observer
import org.greenrobot.eventbus.EventBus
import common.permission.core.PermissionRequest
import common.permission.core.PermissionResult
import app.ui.widget.PermissionDialog
import app.helper.core.ClickHelper
import common.helper.util.CityManager
import common.helper.util.LocationObservable
import common.utils.core.NetworkUtils
import common.util.helper.PermissionChecker
import app.helper.core.StatusBarHelper
import common.util.helper.ToastHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LocationActivity : BaseViewModelActivity<CityViewModel>() {
    /**
     * Bound to the main looper, so the delayed event post in onCityResolved runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var loadingDialog: LoadingDialogFragment? = null
    /**
     * Only handleLocationGranted sets this, and nothing here clears it, so after the first request
     * every later update is handled.
     */
    private var locationLoaded = false
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /**
     * The java.util.Observer argument is ignored, and the observable itself is cast to read the
     * latest locationInfo.
     */
    private val locationObserver = Observer { obj, _ ->
        // Updates are ignored until a location request was started from this screen
        if (!locationLoaded) return@Observer
        val info = (obj as LocationObservable).locationInfo
        // Only state 1 goes on to city resolution, and every other state is treated as a failure
        // through locate().
        when (info.state) {
            1 -> {
                val city = CityManager.getCurrentCity()
                // The result of resolveLocation picks the branch: 0 fails, 1 succeeds, 2 only
                // changes the dialog and keeps this screen open, and any other value does nothing.
                when (CityManager.resolveLocation(info)) {
                    0 -> locate()
                    1 -> {
                        // A district of "" with a city of "X" gives "X", because ifEmpty turns the
                        // empty district into null. When both are null the name is "".
                        val cityName = info.district?.ifEmpty { null } ?: info.city ?: ""
                        onCityResolved(cityName, city != null)
                    }
                    2 -> loadingDialog?.setState(2)
                }
            }
            else -> locate()
        }
    }
    /**
     * The toast depends on network first, then GPS, and only a connected device with GPS off gets
     * the settings dialog. Every path ends by setting the loading dialog to state 3.
     */
    private fun locate() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (isGpsEnabled()) {
                ToastHelper.show("定位失败")
            } else {
                ToastHelper.show("请打开系统定位开关")
                showLocationSettingsDialog()
            }
        } else {
            ToastHelper.show("请连接网络")
        }
        loadingDialog?.setState(3)
    }

    override fun getLayoutId(): Int = R.layout.activity_location

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.addStatusBarPadding(this, findViewCached(R.id.tv_title) as TextView)
        ClickHelper.setOnClick(findViewCached(R.id.ll_search) as LinearLayout, object : ClickHelper.OnClickListener {
            override fun onClick() = navigateBack()
        })
        ClickHelper.setOnClick(findViewCached(R.id.iv_error) as ImageView, object : ClickHelper.OnClickListener {
            override fun onClick() = checkLocationPermission()
        })
        ClickHelper.setOnClick(findViewCached(R.id.iv_add_weather) as ImageView, object : ClickHelper.OnClickListener {
            override fun onClick() = checkLocationPermission()
        })
        // Must stay paired with deleteObserver in onDestroy, so updates stop reaching this
        // activity once it is destroyed.
        LocationObservable.addObserver(locationObserver)
    }

    override fun createViewModel(): CityViewModel {
        return getViewModel()
    }

    override fun observeViewModel() {}

    override fun initListeners() {}

    private fun checkLocationPermission() {
        // Both permissions and GPS must hold to skip the dialog, so granted permissions with GPS
        // off still show it.
        if (PermissionChecker.hasPermissions(permissions, this) && isGpsEnabled()) {
            handleLocationGranted()
            return
        }
        PermissionDialog(this, 3).apply {
            callback = object : PermissionDialog.Callback {
                override fun onConfirm() {
                    PermissionRequest(this@LocationActivity)
                        .withPermissions(*permissions)
                        .request { permResult: PermissionResult ->
                            if (permResult.granted && isGpsEnabled()) {
                                handleLocationGranted()
                            } else if (permResult.permanentlyDenied) {
                                navigateBack()
                            } else {
                                navigateBack()
                            }
                        }
                }
            }
            show()
        }
    }

    private fun navigateBack() {
        CitySelectActivity.start(this, 0)
        finish()
    }

    private fun isGpsEnabled(): Boolean {
        // Only the GPS provider is checked, so an enabled network provider alone does not count.
        return (getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun showLocationSettingsDialog() {
        GpsHintDialogFragment().apply {
            callback = object : GpsHintDialogFragment.Callback {
                override fun onConfirm() {
                    // Request code 999 is matched in onActivityResult to retry locating.
                    this@LocationActivity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 999)
                }
                override fun onCancel() {
                    ToastHelper.show("请手动选择城市")
                }
            }
            show(supportFragmentManager, "")
        }
    }

    private fun onCityResolved(address: String, found: Boolean) {
        loadingDialog?.setState(2, address)
        // The post is delayed, while navigateToMain finishes this activity right away. The handler
        // is not cleared in onDestroy, so the event is still posted after the finish.
        handler.postDelayed(::postCitySelectEvent, 100)
        navigateToMain()
    }

    private fun postCitySelectEvent() {
        EventBus.getDefault().post(CitySelectEvent(1, "city_select"))
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it,
        // instead of stacking a second one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun showLoadingDialog() {
        // One dialog instance is reused, so its later setState calls reach the dialog on screen.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment()
        }
        loadingDialog?.show(supportFragmentManager, "")
    }

    private fun handleLocationGranted() {
        showLoadingDialog()
        // The flag is set before startLocating, so an update delivered during that call is not
        // dropped by the observer's guard.
        locationLoaded = true
        LocationObservable.startLocating()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored because the settings screen gives no result, and the GPS state is
        // read again instead.
        if (requestCode == 999 && isGpsEnabled()) {
            handleLocationGranted()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationObservable.deleteObserver(locationObserver)
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun findViewCached(resId: Int): View? {
        // The non-local return leaves a missing view uncached and yields null, so it is looked up
        // again next time. Views that are found are cached for the activity's lifetime.
        return viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    }
}
