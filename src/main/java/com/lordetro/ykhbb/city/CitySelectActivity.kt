/*
 * Lets the user choose a city from an alphabetical list of saved cities, from a search box or by
 * locating the device, and adds it to the city set that CityManager keeps. initViews builds the
 * list and its header, the letter side bar, the hot-city pager and the search list. Clicks on list
 * rows and on search rows go through the same throttle, size limit and duplicate check before the
 * city is added and a CitySelectEvent is posted on EventBus. Locating runs in a chain: a tap on
 * the header, a permission check or rationale dialog, an RxPermissions request, then
 * startLocation, after which locationObserver handles each result. The keyType extra decides
 * whether the screen just finishes or returns to MainActivity, and whether a back press opens
 * LocationActivity.
 */
package com.lordetro.ykhbb.city

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.model.City
import com.citydata.bean.CitySelectEvent
import com.lordetro.ykhbb.city.CityListAdapter
import com.app.viewmodel.CityViewModel
import com.weather.view.LetterSideBar
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lordetro.ykhbb.home.MainActivity
import com.lordetro.ykhbb.base.BaseViewModelActivity
import com.lordetro.ykhbb.airquality.LocationActivity
import com.weather.app.ui.city.dialog.GpsHintDialogFragment
import com.weather.app.ui.city.dialog.LoadingDialogFragment
import com.zs.weather.season.R
import common.helper.util.CityManager
import app.helper.core.ClickHelper
import common.util.helper.LogUtil
import common.helper.util.LocationObservable
import common.utils.core.NetworkUtils
import app.helper.core.StatusBarHelper
import common.util.helper.ToastHelper
import app.util.ViewUtils
import app.ui.widget.PermissionDialog
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Observer

class CitySelectActivity : BaseViewModelActivity<CityViewModel>() {

    /**
     * Main-looper handler used to post EventBus events 100 ms after a selection, so the post runs
     * after finish has already been requested.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * clickLocked and lastClickTime are shared by both click handlers, so the two-second throttle
     * covers list and search clicks together.
     */
    private var clickLocked = false
    private var lastClickTime = 0L
    private var cityAdapter: CityListAdapter? = null
    private lateinit var viewpagerAdapter: CityPagerAdapter
    private var layoutManager: LinearLayoutManager? = null
    private var headerView: View? = null
    /**
     * Created on first access in initViews; it backs the search RecyclerView and also receives
     * CityManager results through setResults.
     */
    private val searchAdapter by lazy { SearchViewModel() }
    /**
     * Stays false until startLocation sets it and is never reset here, so after the first locate
     * request every later update is handled.
     */
    private var hasRequestedLocation = false
    /**
     * Null until the first showLocatingDialog call, so setState calls made before then do nothing;
     * after that the same fragment is reused.
     */
    private var locationDialog: LoadingDialogFragment? = null
    /**
     * Filled from the "keyType" extra with a default of 1; 3 makes a selection just finish, 0
     * makes a back press open LocationActivity, and any other value sends a selection back to
     * MainActivity.
     */
    private var keyType = 1

    // Reacts to location updates only after the user has asked for locating
    private val locationObserver = Observer { observable, _ ->
        if (!hasRequestedLocation) return@Observer
        // The cast assumes that only LocationObservable notifies this observer.
        val locationInfo = (observable as LocationObservable).locationInfo
        // Only state 1 goes on to resolve the location; any other state goes through
        // updateLocationUi, the same as a failure.
        if (locationInfo.getState() == 1) {
            // Read before resolveLocation runs, so the value passed on reflects whether a current
            // city existed before this result was applied.
            val currentCity = CityManager.getCurrentCity()
            // The district is preferred and the city is the fallback; for example, an empty
            // district with city X shows X.
            if (TextUtils.isEmpty(locationInfo.getDistrict())) {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.setText(locationInfo.getCity())
            } else {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.setText(locationInfo.getDistrict())
            }
            // Only results 0, 1 and 2 are handled; any other value leaves the header text and the
            // dialog unchanged.
            when (CityManager.resolveLocation(locationInfo)) {
                0 -> updateLocationUi()
                1 -> {
                    headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.setText(locationInfo.getDistrict()?.ifEmpty { null } ?: locationInfo.getCity() ?: "")
                    // Same district-then-city fallback as the header text, ending in "" when both
                    // are null.
                    val city = locationInfo.getDistrict()?.ifEmpty { null } ?: locationInfo.getCity() ?: ""
                    finishWithCity(city, currentCity != null)
                }
                2 -> locationDialog?.setState(2)
            }
        } else {
            updateLocationUi()
        }
    }

    /**
     * Checks the network first and GPS second, so without a network the GPS state is never
     * checked; the settings dialog opens only when the network is up and GPS is off. Every path
     * ends by setting the dialog to state 3.
     */
    fun updateLocationUi() {
        LogUtil.d("test 0000")
        if (NetworkUtils.isNetworkAvailable()) {
            if (isGpsEnabled()) {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "定位失败"
            } else {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "GPS未打开"
                ToastHelper.show("请打开系统定位开关")
                showGpsSettingsDialog()
            }
        } else {
            headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "无网络连接"
            ToastHelper.show("请连接网络")
        }
        locationDialog?.setState(3)
    }

    /**
     * Only the GPS provider is checked; network-based location is not considered.
     */
    fun isGpsEnabled(): Boolean {
        return (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Updates the dialog with the address, queues the event, then either finishes or starts
     * MainActivity with NEW_TASK and CLEAR_TOP, which clears any activities above an existing
     * MainActivity in its task.
     */
    fun finishWithCity(address: String, hasRealCity: Boolean) {
        locationDialog?.setState(2, address)
        handler.postDelayed({ postCitySelectEvent() }, 100L)
        if (keyType == 3) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    companion object {
        /**
         * The type is passed as the "keyType" extra that initViews reads back.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra("keyType", type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_city_select

    override fun createViewModel(): CityViewModel {
        return getViewModel<CityViewModel>()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // findCachedView result is cast without a null check, so the layout must contain a
        // LinearLayout with the toolbar id.
        StatusBarHelper.addStatusBarPadding(this, findCachedView(R.id.toolbar) as LinearLayout)
        keyType = intent.getIntExtra("keyType", 1)
        // The list, header, side bar and item clicks are set up only when saved cities exist and
        // are non-empty; otherwise headerView stays null and every later header lookup (location
        // text, pager, tap) is skipped by the safe calls.
        CityManager.getSavedCities()?.let { cities ->
            if (cities.isNotEmpty()) {
                cityAdapter = CityListAdapter(cities)
                cityAdapter?.setData(cities)
                cityAdapter?.buildLetterIndex()
                // List header holding the location entry and the hot cities pager
                headerView = LayoutInflater.from(this).inflate(R.layout.header_city_select, null)
                // The header takes adapter position 0, shifting every city row down by one.
                cityAdapter?.addHeaderView(headerView!!)
                layoutManager = LinearLayoutManager(this)
                layoutManager?.orientation = RecyclerView.VERTICAL
                (findCachedView(R.id.rv_choose_area) as RecyclerView).layoutManager = layoutManager
                (findCachedView(R.id.rv_choose_area) as RecyclerView).adapter = cityAdapter
                (findCachedView(R.id.sb_choose_area) as LetterSideBar).setOverlay(findCachedView(R.id.tv_selected_letter) as TextView)
                (findCachedView(R.id.sb_choose_area) as LetterSideBar).setOnLetterChangedListener(object : LetterSideBar.OnLetterChangedListener {
                    override fun onLetterChanged(letter: String) {
                        // Example: a letter whose first city is at index 5 scrolls to 6, past the
                        // header; index 0 scrolls to 0, so the header stays in view; a negative
                        // index is ignored.
                        cityAdapter?.getPositionForLetter(letter)?.let { pos ->
                            if (pos >= 0) {
                                if (pos == 0) {
                                    layoutManager?.scrollToPositionWithOffset(pos, 0)
                                } else {
                                    layoutManager?.scrollToPositionWithOffset(pos + 1, 0)
                                }
                            }
                        }
                    }
                })
                cityAdapter?.setOnItemClickListener { adapter, view, position -> onCityItemClick(adapter, view, position) }
            }
        }
        // Prefills the header with a stored location city, if any, using the same
        // district-then-city rule as the observer.
        CityManager.getCities().find { it.isLocation }?.let { location ->
            if (TextUtils.isEmpty(location.getDistrict())) {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.setText(location.getCity())
            } else {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.setText(location.getDistrict())
            }
        }
        // Registered here and removed both in onBackPressed and in onDestroy, so a back press and
        // any other way of leaving the screen each unregister it.
        LocationObservable.addObserver(locationObserver)
        // The pager holds a single HotCityFragment that is given the same keyType as this screen.
        val fragments = ArrayList<HotCityFragment>()
        fragments.add(HotCityFragment().apply {
            setFromType(keyType)
        })
        viewpagerAdapter = CityPagerAdapter(this, supportFragmentManager, fragments)
        headerView?.findViewById<ViewPager2>(R.id.vpSelectAddress)?.adapter = viewpagerAdapter
        ClickHelper.setOnClick(findCachedView(R.id.tvCancel) as TextView, object : ClickHelper.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.let { tv ->
            ClickHelper.setOnClick(tv, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    // With all three permissions granted, locating starts at once; otherwise the
                    // rationale dialog comes first.
                    if (checkLocationPermissions()) {
                        startLocation()
                    } else {
                        showPermissionRationale()
                    }
                }
            })
        }
        (findCachedView(R.id.rvSearchAddress) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rvSearchAddress) as RecyclerView).adapter = searchAdapter
        // Layout shown when the search finds nothing
        searchAdapter.setEmptyView(R.layout.layout_search_empty)
        searchAdapter.setOnItemClickListener { adapter, view, position -> onSearchItemClick(adapter, view, position) }
        (findCachedView(R.id.etAddress) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // Empty input hides the results; a few generic place words only show a toast and leave
            // the list as it was; any other input is passed to the adapter's search and is also
            // replaced by CityManager's results.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s.toString()
                if (TextUtils.isEmpty(input)) {
                    (findCachedView(R.id.rvSearchAddress) as RecyclerView).visibility = View.GONE
                } else if ("中国" == input || "省" == input || "市" == input || "区" == input || "县" == input) {
                    ToastHelper.show("请输入具体城市名称")
                } else {
                    searchAdapter.search(input)
                    (findCachedView(R.id.rvSearchAddress) as RecyclerView).visibility = View.VISIBLE
                    val results = CityManager.searchCities(input)
                    showSearchResults(results)
                }
            }
        })
    }

    override fun initListeners() {}

    override fun observeViewModel() {}

    fun onCityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (clickLocked) return
        clickLocked = true
        // Ignore clicks arriving within two seconds of the last accepted one
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            clickLocked = false
            return
        }
        // Example: with an accepted click at 10 000 ms, a click at 11 500 ms is dropped (1 500 < 2
        // 000) and one at 12 100 ms is accepted and becomes the new lastClickTime. Since
        // lastClickTime starts at 0, the first click is accepted.
        lastClickTime = System.currentTimeMillis()
        clickLocked = false
        val selectAddress = adapter.data[position] as City
        val cityList = CityManager.getCities()
        // A list that already holds exactly 10 cities blocks the add.
        if (cityList.size == 10) {
            ToastHelper.show("最多只能添加10个城市")
            return
        }
        var exists = false
        for (c in cityList) {
            // Cities are matched by code with TextUtils.equals, which also treats two null codes
            // as equal.
            if (TextUtils.equals(selectAddress.getCode(), c.getCode())) exists = true
        }
        if (exists) {
            ToastHelper.show("当前城市已存在")
            return
        }
        // The city is stored before the delayed event is posted, so listeners that read
        // CityManager see it.
        CityManager.addCity(selectAddress)
        handler.postDelayed({ postSelectedCityFromList(selectAddress) }, 100L)
        if (this.keyType == 3) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    /**
     * Same steps as onCityItemClick; only the method that posts the event differs.
     */
    fun onSearchItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (clickLocked) return
        clickLocked = true
        // Ignore clicks arriving within two seconds of the last accepted one
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            clickLocked = false
            return
        }
        lastClickTime = System.currentTimeMillis()
        clickLocked = false
        val selectAddress = adapter.data[position] as City
        val cityList = CityManager.getCities()
        if (cityList.size == 10) {
            ToastHelper.show("最多只能添加10个城市")
            return
        }
        var exists = false
        for (c in cityList) {
            if (TextUtils.equals(selectAddress.getCode(), c.getCode())) exists = true
        }
        if (exists) {
            ToastHelper.show("当前城市已存在")
            return
        }
        CityManager.addCity(selectAddress)
        handler.postDelayed({ postSelectedCity(selectAddress) }, 100L)
        if (this.keyType == 3) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    fun showSearchResults(address: List<City>) {
        searchAdapter.setResults(address)
    }

    @SuppressLint("CheckResult")
    fun requestLocationPermissions(vararg permissions: String) {
        // requestEachCombined emits one Permission for the three names: granted only if all are
        // granted, a rationale flag if any was denied without "never ask again", and otherwise the
        // app settings page is opened.
        RxPermissions(this)
            .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")
            .subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission?) {
                    if (permission!!.granted) {
                        requestLocationAfterGrant()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showLocateCancelledToast()
                    } else {
                        openAppDetailsSettings()
                    }
                }
            })
    }

    fun showLocateCancelledToast() {
        ToastHelper.show("您已取消自动定位，请手动选择城市")
    }

    /**
     * Opens this app's system details page through a "package" URI so the user can grant
     * permissions there.
     */
    fun openAppDetailsSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    fun showGpsSettingsDialog() {
        val dialog = GpsHintDialogFragment()
        // Confirming opens the location source settings with request code 999, which
        // onActivityResult checks for.
        dialog.callback = (object : GpsHintDialogFragment.Callback {
            override fun onConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                this@CitySelectActivity.startActivityForResult(intent, 999)
            }

            override fun onCancel() {
                ToastHelper.show("请手动选择城市")
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    fun showLocatingDialog() {
        // One fragment instance is created and reused; show is called on it each time.
        if (locationDialog == null) locationDialog = LoadingDialogFragment()
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * The flag is set before startLocating, so an update delivered during that call is not ignored
     * by the observer.
     */
    fun startLocation() {
        showLocatingDialog()
        hasRequestedLocation = true
        LocationObservable.startLocating()
    }

    fun requestLocationAfterGrant() {
        startLocation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the system location settings with GPS now on
        if (requestCode == 999 && isGpsEnabled()) {
            startLocation()
        }
    }

    override fun onBackPressed() {
        // Unregisters before leaving; keyType 0 goes to LocationActivity with the "splash" tag,
        // fromTag 1 and CLEAR_TOP, and any other value just finishes.
        LocationObservable.deleteObserver(locationObserver)
        if (keyType == 0) {
            val intent = Intent(this, LocationActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationObservable.deleteObserver(locationObserver)
    }

    fun postCitySelectEvent() {
        // Carries a fixed id of 1, while the two click paths post the selected city's id.
        EventBus.getDefault().post(CitySelectEvent(1, "city_select"))
    }

    /**
     * Used by search clicks; postSelectedCityFromList posts the same event for list clicks.
     */
    fun postSelectedCity(selectAddress: City) {
        EventBus.getDefault().post(CitySelectEvent(selectAddress.getCityId(), "city_select"))
    }

    fun postSelectedCityFromList(selectAddress: City) {
        EventBus.getDefault().post(CitySelectEvent(selectAddress.getCityId(), "city_select"))
    }

    override fun finish() {
        // Hides the soft keyboard before finishing; when nothing has focus, a new detached View is
        // passed instead.
        val activeView = currentFocus
        ViewUtils.hideSoftKeyboard(activeView ?: View(this))
        super.finish()
    }

    /**
     * View lookup cache for findCachedView, keyed by resource id.
     */
    private var cache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only views that were found are cached, so an id that is missing is looked up again on every
     * call.
     */
    fun findCachedView(id: Int): View? {
        var view = cache[id]
        if (view == null) {
            view = findViewById<View?>(id)
            if (view != null) {
                cache[id] = view
            }
        }
        return view
    }

    fun checkLocationPermissions(): Boolean {
        // The same three permission names that requestLocationPermissions asks RxPermissions for.
        return hasAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")
    }

    fun showPermissionRationale() {
        // Confirming the dialog starts the RxPermissions request; no other callback is set here.
        val dialog = PermissionDialog(this, 3)
        dialog.callback = (object : PermissionDialog.Callback {
            override fun onConfirm() {
                requestLocationPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")
            }
        })
        dialog.show()
    }

    /**
     * Stops at the first denied permission; an empty argument list returns true.
     */
    fun hasAllPermissions(vararg permissions: String): Boolean {
        for (perm in permissions) {
            if (isPermissionDenied(perm)) return false
        }
        return true
    }

    fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }
}
