/*
 * Shows a pager of per-city weather pages with a city drawer, a header label and a toolbar whose
 * background follows scroll events. initView loads the city list from CityManager, installs the
 * drawer fragment, wires the pager adapter and indicator, and starts location updates if any
 * cities exist. The location observer, the drawer-close handler (through a delayed EventBus post)
 * and onEvent all reload the shared cities field, call notifyDataSetChanged, reset the header text
 * and refresh the indicator. The adapter reads cities on every call, so that field must be
 * assigned before the adapter is attached and before each notify.
 */
package com.lordetro.ykhbb.airquality

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.data.model.City
import com.citydata.bean.CitySelectEvent
import com.lordetro.ykhbb.base.BaseFragment
import com.app.core.WeatherApplication
import com.zs.weather.season.R
import java.util.Observable
import java.util.Observer
import kotlin.math.min
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ViewUtils
import app.helper.core.ClickHelper
import common.helper.util.CityManager
import common.helper.util.LocationObservable
import app.helper.core.StatusBarHelper
import ui.widget.common.ToolbarHelper

class HomeFragment : BaseFragment() {

    /**
     * Created in initView; onEvent and the location observer call notifyDataSetChanged on it, so
     * they rely on initView having run first.
     */
    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    /**
     * Kept so the drawer listener can read and reset its defaultCityChanged and selectPending
     * flags and use its handler.
     */
    private var drawerFragment: CityListFragment? = null
    /**
     * Null until initView runs; the adapter, updateIndicator and the header logic all dereference
     * it with !!, and each reload replaces the whole list rather than editing it.
     */
    private var cities: List<City>? = null
    /**
     * The mask keeps only the low 24 colour bits and drops the alpha byte, so setToolbarAlpha can
     * OR a fresh alpha into bits 24 to 31 without mixing it with the resource's own alpha.
     */
    var toolbarColor = ContextCompat.getColor(WeatherApplication.getContext().applicationContext, R.color.toolbar_base) and 16777215

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {
    }

    override fun initView() {
        // Registration is paired with the unregister call in onDestroy; until then,
        // CitySelectEvent posts reach onEvent.
        EventBus.getDefault().register(this)
        cities = CityManager.getCities()
        StatusBarHelper.addStatusBarPadding(requireActivity(), toolbar)

        // The drawer fragment is given the DrawerLayout and committed through the activity's
        // fragment manager, not this fragment's child manager.
        drawerFragment = CityListFragment.newInstance(drawer_layout)
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.flDrawer, drawerFragment!!).commit()

        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerFragment?.refreshRecyclerView()
            }

            override fun onDrawerClosed(drawerView: View) {
                val cities = CityManager.getCities()
                // A reload is requested only if the drawer reported a default-city change or no
                // cities are left; otherwise closing the drawer just clears the flags.
                if (drawerFragment!!.defaultCityChanged!! || cities.isEmpty()) {
                    val firstOrNull = cities.firstOrNull {
                        it.isDefault
                    }

                    // The 100 ms delay posts the event after the drawer has finished closing, and
                    // the event comes back into this fragment's onEvent as a full reload.
                    drawerFragment!!.handler.postDelayed({
                        EventBus.getDefault().post(
                            CitySelectEvent(
                                -1,
                                "city_select_change"
                            )
                        )
                    }, 100)
                }
                // Both flags are cleared on every close, so each opening of the drawer starts from
                // a clean state.
                drawerFragment!!.selectPending = false
                drawerFragment!!.defaultCityChanged = false
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })

        // The child fragment manager nests the WeatherFragment pages inside this fragment.
        viewpagerAdapter = MyViewPagerAdapter(getChildFragmentManager())
        viewpager.setAdapter(viewpagerAdapter)

        indicator.setViewPager(viewpager)
        toolbar.visibility = View.VISIBLE
        updateIndicator()

        // 获取位置，获取到了就更新城市列表并刷新
        when {
            // With no cities the error view and the app name are shown, and location observing is
            // not started.
            cities!!.size == 0 -> {
                ll_net_error.visibility = View.VISIBLE
                tvHeadAddress.text = getString(R.string.app_name) ?: ""
            }

            else -> {
                ll_net_error.visibility = View.GONE
                viewpager.offscreenPageLimit = 1
                // The label prefers district, then city, then province, and falls back to an empty
                // string if the chosen value is null. For example, an empty district and a
                // non-empty city show the city.
                tvHeadAddress.text =
                    when {
                        !TextUtils.isEmpty(cities!![0].district) -> cities!![0].district
                        !TextUtils.isEmpty(cities!![0].city) -> cities!![0].city
                        else -> cities!![0].province
                    } ?: ""
                observeCityChanges()
            }
        }


        // Lets the indicator redraw its dots whenever the adapter's data set changes.
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                ViewUtils.runIfNotNullActivity(requireActivity(), PageSelectedAction(this@HomeFragment, position))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
        })

        ClickHelper.setOnClick(ivHomeAddAddress) {
            ViewUtils.runIfNotNullActivity(requireActivity(), AddAddressAction(this@HomeFragment))
        }

        ClickHelper.setOnClick(llAddress) {
            openCityDrawer()
        }

        ClickHelper.setOnClick(iv_add_weather) {
            ViewUtils.runIfNotNullActivity(requireActivity(), AddWeatherAction(this@HomeFragment))
        }

        ClickHelper.setOnClick(iv_home_setting) {
            ViewUtils.runIfNotNullActivity(requireActivity(), HomeSettingAction(this@HomeFragment))
        }
    }

    fun observeCityChanges() {
        LocationObservable.addObserver(object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                val location = (observable as LocationObservable).locationInfo
                val state = location.state
                // The list is reloaded only when both the location state and the result of
                // CityManager.resolveLocation equal 1; any other update is ignored.
                if (state != null && state == 1 && CityManager.resolveLocation(location) == 1) {
                    cities = ArrayList()
                    cities = CityManager.getCities()
                    viewpagerAdapter.notifyDataSetChanged()
                    viewpager.offscreenPageLimit = 1
                    // Jumping to page 0 matches the header, which is always taken from the first
                    // city here.
                    viewpager.currentItem = 0
                    tvHeadAddress.text =
                        when {
                            !TextUtils.isEmpty(cities!![0].district) -> cities!![0].district
                            !TextUtils.isEmpty(cities!![0].city) -> cities!![0].city
                            else -> cities!![0].province
                        } ?: ""
                    updateIndicator()
                }
            }
        })
        LocationObservable.startLocating()
    }

    fun openCityDrawer() {
        cities?.let {
            // The size check stops an out-of-range read when the list has shrunk below
            // currentIndex.
            if (it.size > currentIndex) {
                CityManager.selectCity(it[currentIndex], true)
            }
        }
        drawer_layout?.openDrawer(Gravity.LEFT, true)
    }

    var currentIndex = 0

    /**
     * An empty list hides nothing here; the error view is only made visible by initView.
     */
    fun updateIndicator() {
        if (cities!!.size > 0) {
            ll_net_error.visibility = View.GONE
        }
        // The dots are shown only when there are two or more pages to switch between.
        if (cities!!.size == 0 || cities!!.size == 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CitySelectEvent) {
        when (event.action) {
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                cities = ArrayList()
                cities = CityManager.getCities()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // After a list change the pager returns to the first page, and the header falls
                // back to the app name when the list is empty.
                viewpager.currentItem = 0
                tvHeadAddress.text =
                    if (cities!!.isEmpty()) getString(R.string.app_name) else when {
                        !TextUtils.isEmpty(cities!![0].district) -> cities!![0].district
                        !TextUtils.isEmpty(cities!![0].city) -> cities!![0].city
                        else -> cities!![0].province
                    } ?: ""
                updateIndicator()
            }

            "scrollUp" -> toolbar.setBackgroundColor(Color.TRANSPARENT)

            "scrollDown" -> ToolbarHelper.setBackgroundColorRes(toolbar, R.color.toolbar_scrolled)

            "city_select" -> {
                val code = event.code
                Log.i("HomeFragment", "===" + code)
                cities = ArrayList()
                cities = CityManager.getCities()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // If no city matches the event code, index stays 0, the pager page is left
                // unchanged, and the header shows the first city.
                var index = 0
                for (city in cities!!) {
                    if (city.cityId == code) {
                        index = cities!!.indexOf(city)
                        viewpager.setCurrentItem(index, false)
                        toolbar.setBackgroundColor(resources.getColor(R.color.toolbar_default))
                        Log.i("HomeFragment", "===to" + cities!!.indexOf(city))
                    }
                }
                tvHeadAddress.text =
                    when {
                        !TextUtils.isEmpty(cities!![index].district) -> cities!![index].district
                        !TextUtils.isEmpty(cities!![index].city) -> cities!![index].city
                        else -> cities!![index].province
                    } ?: ""
                updateIndicator()
            }
        }
    }

    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
        fm
    ) {
        override fun getItem(i: Int): Fragment {
            // A new WeatherFragment is built per position from the current cities list, so a
            // reloaded list yields pages for the new cities.
            return WeatherFragment.newInstance(1, cities!![i])
        }


        override fun getItemPosition(obj: Any): Int {
            // Reporting POSITION_NONE for every page makes FragmentStatePagerAdapter rebuild all
            // pages on notifyDataSetChanged, so added, removed or reordered cities never keep
            // stale fragments.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return cities!!.size
        }
    }

    /**
     * 设置 Toolbar 透明度
     *
     * @param maxDistance Alpha 到达 255 的临界值
     * @param distance    当前滑动距离
     */
    fun setToolbarAlpha(maxDistance: Int, distance: Int) {
        // Toolbar 透明度
        val alpha = min(maxDistance, distance)
        // maxDistance must be positive because it is the divisor below. For example, with
        // maxDistance 200 and distance 100, the alpha is 100 × 255 / 200 = 127; any distance of
        // 200 or more gives 255.
        val realAlpha = if (alpha > maxDistance) maxDistance else alpha
        // 透明度从 0 到 255
        val toolbarAlpha = realAlpha * 255 / maxDistance
        // 或操作，使透明度生效
        toolbar.setBackgroundColor(toolbarAlpha shl 24 or toolbarColor)
    }

    /**
     * 为 true 时隐藏 Toolbar 并禁止 ViewPager 滑动，否则显示并允许滑动
     */
    fun setToolbarHidden(hidden: Boolean) {
        if (hidden) {
            toolbar.visibility = View.GONE
            // The pager's scroll flag is switched together with the toolbar visibility.
            viewpager.scroll = false
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.scroll = true
        }
    }

    fun setToolbarDefaultColor() {
        // Uses the same colour that the city_select event applies after jumping to a page.
        toolbar.setBackgroundColor(resources.getColor(R.color.toolbar_default))
    }

}
