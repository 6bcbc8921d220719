/*
 * Shows one city's weather page. initView reads the City from its arguments, observes
 * CityViewModel and requests weather. Each result that reaches showWeather fills the current
 * conditions, the air quality bar, the today and tomorrow rows, the sun and moon views, the sunny
 * and rainy day counts and the life-index grid. The parsed block is kept in cityWeather, so
 * refreshForecastViews and showHourlyTab switch between the multi-day chart and the hourly row
 * without another request. Each result also writes a temperature range and icon back into the
 * matching saved city.
 */
package com.lordetro.ykhbb.airquality

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.core.ClickHelper
import com.adapters.weather.LiveIndexAdapter
import com.app.viewmodel.CityViewModel
import com.data.model.City
import com.lordetro.circlebar.view.CircleBarView
import com.lordetro.circlebar.view.MoonArcView
import com.lordetro.circlebar.view.SunMoonView
import com.lordetro.ykhbb.base.BaseFragment
import com.models.weather.DailyItem
import com.models.weather.response.AirData
import com.models.weather.response.CityItem
import com.models.weather.response.FooterView
import com.models.weather.response.WeatherData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.weather.view.ForecastChartView
import com.zs.weather.season.R
import common.helper.util.CityManager
import common.util.kit.AqiUtils
import common.utils.core.WeatherIcons
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.concurrent.atomic.AtomicReference

/**
 * 首页的一页: 一个城市的天气 (当前天气, 空气质量, 今明两天, 多日预报与逐小时, 晴雨天数, 日出日落, 生活指数), 下拉刷新
 */
class WeatherFragment : BaseFragment() {
    /**
     * Read from the arguments in initView; province, cityName and district are copies of its
     * fields taken there.
     */
    var city: City? = null
    var province: String? = null
    var cityName: String? = null
    var district: String? = null
    /**
     * Set by showWeather from the response's first life-index list; null when the response has
     * none.
     */
    var liveIndexList: MutableList<DailyItem>? = null
    var dailyWeather: FooterView? = null
    /**
     * The last parsed weather block, used by the forecast tabs; null until the first successful
     * response.
     */
    var cityWeather: AirData? = null
    private lateinit var viewModel: CityViewModel

    override fun getLayoutId() = R.layout.fragment_weather

    override fun initView() {
        // newInstance stores the city under this key; a missing value leaves city null, and
        // loadWeather then sends no request.
        city = requireArguments().getSerializable("city") as City?
        province = city?.province
        cityName = city?.city
        district = city?.district
        viewModel = getViewModel()
        // Observed with the view's lifecycle, so results arriving after the view is destroyed are
        // not delivered to showWeather, which needs requireView.
        viewModel.weatherData.observe(viewLifecycleOwner) { showWeather(it) }
        val refreshLayout = find<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { RefreshWeatherAction(this, refreshLayout).invoke() }
        ClickHelper.setOnClick(find(R.id.ll_now), OpenWeatherDetailAction(this))
        ClickHelper.setOnClick(find(R.id.tv_today), OpenWeatherDetailAction(this))
        ClickHelper.setOnClick(find(R.id.tv_tomorrow), OpenWeatherDetailAction(this))
        ClickHelper.setOnClick(find(R.id.tv_more), OpenWeatherDetailAction(this))
        ClickHelper.setOnClick(find(R.id.tv_tab_daily), ShowDailyTabAction(this))
        ClickHelper.setOnClick(find(R.id.tv_tab_hourly), ShowHourlyTabAction(this))
        // Only the vertical offset is passed on, and only when the parent is a HomeFragment.
        find<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { _: NestedScrollView, _: Int, y: Int, _: Int, _: Int ->
            (parentFragment as? HomeFragment)?.setToolbarAlpha(300, y)
        }
        // Requests on each view creation; the result comes back through the observer above.
        loadWeather()
    }

    override fun initData() {}

    fun loadWeather() {
        val city = city ?: return
        // The district is sent as the form field named area.
        viewModel.getWeather(
            mapOf("Content-Type" to "application/x-www-form-urlencoded"),
            mapOf("province" to city.province, "city" to city.city, "area" to city.district)
        )
    }

    private fun showWeather(data: Any?) {
        // an error was already shown as a toast by the view model
        val weather = (data as? WeatherData)?.mojiData ?: return
        cityWeather = weather
        val now = weather.condition!!
        val days = weather.forecast!!
        // Index 1 of forecast is treated as today and index 2 as tomorrow, so the forecast needs
        // at least three entries; index 0 is not shown in these rows.
        val today = days[1]
        find<TextView>(R.id.tv_temp).text = "${now.temp}°"
        find<TextView>(R.id.tv_condition).text = now.condition
        find<ImageView>(R.id.iv_weather).setImageResource(WeatherIcons.getIconRes(today.conditionIdDay!!.toInt()))
        find<TextView>(R.id.tv_wind).text = "${now.windDir} ${now.windLevel}级  湿度${now.humidity}%"
        // Converted once to Int and reused for the level text and the circular bar.
        val aqi = weather.aqi!!.value!!.toInt()
        find<TextView>(R.id.tv_aqi).text = "空气${AqiUtils.getLevelText(aqi)} $aqi"
        find<CircleBarView>(R.id.aqi_bar).apply { value = aqi.toFloat(); sweepGradient = null; startAnimation(ProgressAnimation().apply { duration = 500 }) }
        find<TextView>(R.id.tv_today).text = "今天 ${today.conditionDay} ${today.tempNight}~${today.tempDay}°"
        find<TextView>(R.id.tv_tomorrow).text = "明天 ${days[2].conditionDay} ${days[2].tempNight}~${days[2].tempDay}°"
        find<SunMoonView>(R.id.sun_view).setMoonSun(today)
        find<MoonArcView>(R.id.moon_view).setMoonSun(today)
        // The counts skip index 0, so eight forecast entries give counts over the seven from today
        // on; a day whose condition contains both the sunny and the rain character is counted in
        // both.
        val coming = days.drop(1)
        val sunny = coming.filter { it.conditionDay!!.contains("晴") }
        val rainy = coming.filter { it.conditionDay!!.contains("雨") }
        find<TextView>(R.id.tv_sun_days).text = "${sunny.size}天晴"
        find<TextView>(R.id.tv_rain_days).text = "${rainy.size}天有雨"
        // Each tap target gets the list built for this response; a refresh replaces the listener
        // with the new counts.
        ClickHelper.setOnClick(find(R.id.tv_sun_days), OpenDayListAction(AtomicReference(sunny.size), this, AtomicReference(sunny)))
        ClickHelper.setOnClick(find(R.id.tv_rain_days), OpenDayListAction(AtomicReference(rainy.size), this, AtomicReference(rainy)))
        liveIndexList = weather.liveIndex?.values?.firstOrNull()?.map { DailyItem(it.name, it.status, 0, 0, it.desc) }?.toMutableList()
        // A new adapter and grid manager are set on every response, replacing the previous ones.
        val adapter = LiveIndexAdapter()
        find<RecyclerView>(R.id.rcv_live_index).layoutManager = GridLayoutManager(requireContext(), 4)
        find<RecyclerView>(R.id.rcv_live_index).adapter = adapter
        adapter.setList(liveIndexList)
        // The grid position matches the index in liveIndexList.
        adapter.setOnItemClickListener { _, _, position -> ShowLiveIndexDialogAction(this, position).invoke() }
        refreshForecastViews()
        // the drawer's city list shows each city's weather
        val cities = CityManager.getCities()
        // Matches the saved city by code; when none matches, the saved list is not rewritten,
        // otherwise the whole list is saved after changing that one entry.
        cities.firstOrNull { it.code == city?.code }?.let {
            it.weatherRange = "${today.tempNight}~${today.tempDay}°"
            it.iconId = today.conditionIdDay!!.toInt()
            it.type = 1
            CityManager.saveCities(cities)
        }
    }

    /** 多日预报: 温度曲线 */
    fun refreshForecastViews() {
        // Returns before touching views when no weather has arrived yet, so the tab keeps whatever
        // was visible.
        val days = cityWeather?.forecast ?: return
        // The chart gets its own copy of the forecast list.
        find<ForecastChartView>(R.id.forecast_chart).apply { visibility = View.VISIBLE; setData(ArrayList<CityItem>(days)) }
        find<View>(R.id.ll_hourly).visibility = View.GONE
    }

    /** 逐小时预报 */
    fun showHourlyTab() {
        val hours = cityWeather?.hourly ?: return
        val row = find<LinearLayout>(R.id.ll_hourly)
        // Cleared first, so switching to this tab again does not append a second set of cells.
        row.removeAllViews()
        for (hour in hours) {
            row.addView(TextView(requireContext()).apply {
                text = "${hour.hour}时\n${hour.condition}\n${hour.temp}°"
                // setPadding takes pixels, so this is 24 px on each side, not 24 dp.
                setPadding(24, 0, 24, 0)
            })
        }
        row.visibility = View.VISIBLE
        find<View>(R.id.forecast_chart).visibility = View.GONE
    }

    /**
     * requireView throws once the view is gone, so this helper works only while the view exists.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    companion object {
        // Bundles the city under the key that initView reads.
        fun newInstance(type: Int, city: City) = WeatherFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putSerializable("city", city)
            }
        }
    }
}
