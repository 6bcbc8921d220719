/*
 * Shows a weather detail screen for the city passed in the intent under "city". initViews calls
 * refreshPage, which checks the network and sets the title, then calls requestWeather to ask the
 * view model for data. observeViewModel sends each weatherData emission to onWeatherDataChanged.
 * For a "moji" result, that method fills the top panel from forecast entry 1, then hands the
 * forecast to the helpers. Each helper drops entry 0 before it builds the day list, rain summary
 * or cooling summary. The fields cityInfo, mojiData and liveIndexList are shared with the click
 * handlers, which open per-day and live-index details.
 */
package com.lordetro.ykhbb.airquality

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordetro.ykhbb.airquality.ForecastAdapter
import com.adapters.weather.LiveIndexAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.model.City
import com.models.weather.DailyItem
import com.models.weather.response.AirData
import com.models.weather.response.CityItem
import com.models.weather.response.DailyForecastResult
import com.models.weather.response.FooterView
import com.lordetro.ykhbb.airquality.LiveIndexValue
import com.models.weather.response.WeatherData
import com.app.viewmodel.CityViewModel
import com.lordetro.ykhbb.base.BaseViewModelActivity
import com.lordetro.ykhbb.airquality.LineChartView
import com.weather.view.ForecastChartView
import com.zs.weather.season.R
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

import app.util.ViewUtils
import app.ui.widget.WeatherDetailDialog
import app.helper.core.ClickHelper
import common.utils.core.DateUtils
import common.utils.core.LunarUtils
import common.utils.core.NetworkUtils
import app.helper.core.StatusBarHelper
import common.utils.core.WeatherIcons
import common.util.kit.AqiUtils
import common.util.helper.ToastHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.imageResource

/**
 * Gets its CityViewModel from the base class through createViewModel; the layout comes from
 * getLayoutId.
 */
class WeatherDetailActivity : BaseViewModelActivity<CityViewModel>() {

    private var dailyWeather: FooterView? = null
    /**
     * Set once from the intent; refreshPage and requestWeather both read it, and requestWeather
     * assumes it is non-null.
     */
    internal var cityInfo: City? = null
    /**
     * Rebuilt for every non-empty live-index group; onLiveIndexItemClick indexes into it by
     * adapter position, so it must stay the same list that was given to the grid adapter.
     */
    private var liveIndexList: MutableList<DailyItem>? = null
    /**
     * Kept from the last moji response so the live-index dialog can get the full forecast list.
     */
    private var mojiData: AirData? = null
    /**
     * Reused across responses: showForecastList clears and refills it each time, so the adapter
     * never sees stale days.
     */
    private val forecastList: MutableList<CityItem> = mutableListOf()

    override fun createViewModel(): CityViewModel = getViewModel()

    override fun getLayoutId(): Int = R.layout.activity_weather_detail

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra gives null here, and refreshPage then leaves the screen unchanged even
        // with a network; an extra of another type throws ClassCastException.
        cityInfo = intent.getSerializableExtra("city") as City?
        StatusBarHelper.addStatusBarPadding(this, findViewById<LinearLayout>(R.id.rl_title))
        refreshPage()
        // The retry button runs the same path as the first load, so it re-checks the network
        // before requesting again.
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_try_again), object : ClickHelper.OnClickListener {
            override fun onClick() {
                refreshPage()
            }
        })
        ClickHelper.setOnClick(findViewById<ImageButton>(R.id.ibn_back), object : ClickHelper.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    override fun initListeners() {}

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Successful data and errors arrive on this one LiveData, so the handler has to tell them
        // apart by type.
        mViewModel.weatherData.observe(this) { weatherData ->
            onWeatherDataChanged(weatherData)
        }
    }

    /**
     * With a network but no city, neither the success nor the failure panel is changed and no
     * request is made.
     */
    internal fun refreshPage() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (cityInfo != null) {
                val titleText = findViewById<TextView>(R.id.tv_title)
                // Uses the most specific non-empty name. For example, district "" with city
                // "Hangzhou" gives "Hangzhou"; if all three are missing, the title is empty.
                titleText.text = when {
                    cityInfo!!.district.isNullOrEmpty().not() -> cityInfo!!.district
                    cityInfo!!.city.isNullOrEmpty().not() -> cityInfo!!.city
                    else -> cityInfo!!.province ?: ""
                }
                // The success panel is made visible before the request returns, so earlier content
                // stays on screen until new data replaces it.
                val slSuc = findViewById<ScrollView>(R.id.sl_suc)
                slSuc.visibility = View.VISIBLE
                val rlFail = findViewById<RelativeLayout>(R.id.rl_network_fail)
                rlFail.visibility = View.GONE
                requestWeather()
            }
        } else {
            val slSuc = findViewById<ScrollView>(R.id.sl_suc)
            slSuc.visibility = View.GONE
            val rlFail = findViewById<RelativeLayout>(R.id.rl_network_fail)
            rlFail.visibility = View.VISIBLE
            // Swaps to the failure panel, whose retry button calls refreshPage again.
            ToastHelper.show("网络不可用")
        }
    }

    /**
     * Missing province, city or district values are sent as empty strings, so the request always
     * has all three keys.
     */
    private fun requestWeather() {
        val headers = mapOf<String, Any>(
            "Content-Type" to "application/x-www-form-urlencoded"
        )
        val params = mapOf<String, Any>(
            "province" to (cityInfo!!.province ?: ""),
            "city" to (cityInfo!!.city ?: ""),
            "area" to (cityInfo!!.district ?: "")
        )
        mViewModel.getWeather(headers, params)
    }

    /**
     * Any exception thrown inside, from a failed !! or parse or from an index out of range, is
     * caught below and shown as the same service-error toast.
     */
    private fun onWeatherDataChanged(data: Any?) {
        // Null emissions are ignored and leave the screen as it is.
        if (data == null) return
        try {
            when {
                data is Exception -> {
                    ToastHelper.show("服务异常，请稍后重试")
                }
                data is WeatherData -> {
                    when (data.weatherProvider) {
                        "hf" -> {
                        }
                        "moji" -> {
                            // This return leaves the whole handler, so a moji result without moji
                            // data changes nothing.
                            if (data.mojiData == null) return
                            mojiData = data.mojiData

                            // Condition text & icon
                            val word = findViewById<TextView>(R.id.tv_condition)
                            // Forecast entry 1 is treated as the current day for the top panel; a
                            // forecast with fewer than two entries throws, and the catch handles
                            // it.
                            word.text = data.mojiData?.forecast!![1].conditionDay
                            val icon = findViewById<ImageView>(R.id.iv_now_weather)
                            val conditionIdDay = data.mojiData!!.forecast!![1].conditionIdDay!!
                            icon.setImageResource(WeatherIcons.getIconRes(conditionIdDay.toInt()))

                            // Temperature range
                            val temp = findViewById<TextView>(R.id.tv_temp)
                            // Orders the two temperatures rather than assuming day is warmer. For
                            // example, day 12 and night 18 show "12~18°".
                            temp.text = "${min(
                                data.mojiData!!.forecast!![1].tempNight!!.toInt(),
                                data.mojiData!!.forecast!![1].tempDay!!.toInt()
                            )}~${max(
                                data.mojiData!!.forecast!![1].tempNight!!.toInt(),
                                data.mojiData!!.forecast!![1].tempDay!!.toInt()
                            )}°"

                            // Wind, humidity, sun, moon phase
                            findViewById<TextView>(R.id.tv_wind_level).text = "${data.mojiData?.condition!!.windLevel}级"
                            // The wind direction is put in a string template, so a null value
                            // shows as the text "null".
                            findViewById<TextView>(R.id.tv_wind_dir).text = "${data.mojiData?.condition!!.windDir}"
                            findViewById<TextView>(R.id.tv_humidity).text = "${data.mojiData?.condition!!.humidity}%"
                            // The timestamp is parsed as a full date-time and only hours and
                            // minutes are shown, so "2000-01-01 06:12:00" shows "06:12".
                            findViewById<TextView>(R.id.tv_sunrise_time).text = DateUtils.dateToStr(
                                DateUtils.parse(data.mojiData?.condition?.sunRise, "yyyy-MM-dd HH:mm:ss"), "HH:mm"
                            )
                            findViewById<TextView>(R.id.tv_sunset_time).text = DateUtils.dateToStr(
                                DateUtils.parse(data.mojiData?.condition?.sunSet, "yyyy-MM-dd HH:mm:ss"), "HH:mm"
                            )
                            // This field shows the moon-phase name of the current-day forecast, or
                            // stays empty when moonphase is null.
                            findViewById<TextView>(R.id.tv_pressure).text =
                                data.mojiData?.forecast!![1].moonphase?.let { WeatherIcons.moonPhaseName(it) }

                            // UV level from the live index entry with code 21, else from the current condition
                            var uviLevel = ""
                            if (data.mojiData?.liveIndex != null) {
                                if (data.mojiData?.liveIndex!!.isNotEmpty()) {
                                    // Searches every group. If several entries have code 21, the
                                    // last one found wins, and a null status on such an entry
                                    // throws.
                                    for ((_, indexList) in data.mojiData?.liveIndex!!) {
                                        if (indexList.isNotEmpty()) {
                                            for (item in indexList) {
                                                if (item.code == 21) {
                                                    uviLevel = item.status!!
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Falls back to the condition's uvi value with a level suffix, used
                            // when no code-21 entry exists in any group.
                            if (uviLevel.isNullOrEmpty()) {
                                uviLevel = "${data.mojiData?.condition!!.uvi}级"
                            }
                            findViewById<TextView>(R.id.tv_uvi).text = uviLevel

                            // Each of these three helpers copies the list and drops entry 0
                            // itself, so the shared forecast list is not changed.
                            showForecastList(data.mojiData?.forecast!!)
                            showTempDropSummary(data.mojiData?.forecast!!)
                            showRainDays(data.mojiData?.forecast!!)

                            updateDateHeader(data.mojiData!!.condition!!.updatetime)
                            // The AQI value is parsed once per use; the level text and its color
                            // resource both come from that same number.
                            showAqi(
                                data.mojiData!!.aqi!!.value!!.toInt(),
                                AqiUtils.getLevelText(data.mojiData!!.aqi!!.value!!.toInt()),
                                AqiUtils.getColorRes(AqiUtils.getLevelText(data.mojiData!!.aqi!!.value!!.toInt()))
                            )

                            if (data.mojiData?.liveIndex != null) {
                                if (!data.mojiData?.liveIndex!!.isEmpty()) {
                                    // liveIndexList is replaced and the grid rebound for each
                                    // non-empty group, so the grid ends up showing the last
                                    // non-empty group.
                                    for (indexList in data.mojiData!!.liveIndex!!.values) {
                                        if (indexList.isNotEmpty()) {
                                            liveIndexList = mutableListOf()
                                            for (item in indexList) {
                                                // Only these eight codes become tiles, and other
                                                // codes are skipped. Codes 32 and 18 use fixed
                                                // labels; the rest use the entry's own name.
                                                when (item.code) {
                                                    32 -> liveIndexList?.add(DailyItem("过敏指数", item.status, R.mipmap.index_allergy, R.mipmap.index_allergy_detail, item.desc))
                                                    12 -> addLiveIndexItem(item, R.mipmap.index_cold, R.mipmap.index_cold_detail)
                                                    26 -> addLiveIndexItem(item, R.mipmap.index_sport, R.mipmap.index_sport_detail)
                                                    5 -> addLiveIndexItem(item, R.mipmap.index_dress, R.mipmap.index_dress_detail)
                                                    14 -> addLiveIndexItem(item, R.mipmap.index_carwash, R.mipmap.index_carwash_detail)
                                                    18 -> liveIndexList?.add(DailyItem("污染指数", item.status, R.mipmap.index_pollution, R.mipmap.index_pollution_detail, item.desc))
                                                    20 -> addLiveIndexItem(item, R.mipmap.index_fishing, R.mipmap.index_fishing_detail)
                                                    21 -> addLiveIndexItem(item, R.mipmap.index_uv, R.mipmap.index_uv_detail)
                                                }
                                            }
                                            showLiveIndexGrid()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ToastHelper.show("服务异常，请稍后重试")
        }
    }

    /**
     * Builds a tile from the entry's own name, status and description with the given icon and
     * detail images.
     */
    private fun addLiveIndexItem(item: LiveIndexValue, iconRes: Int, detailRes: Int) {
        liveIndexList?.add(DailyItem(item.name, item.status, iconRes, detailRes, item.desc))
    }

    /**
     * The default pattern fits the condition's full update timestamp; bindDayForecast passes a
     * date-only pattern for forecast days.
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateHeader(dateStr: String?, pattern: String = "yyyy-MM-dd HH:mm:ss") {
        val date = DateUtils.parse(dateStr, pattern)
        // The parts are used as year, month and day in that order, both for the labels and for the
        // lunar lookup.
        val ymd = DateUtils.getDateParts(date)
        val lunar = LunarUtils.getLunarDate(ymd[0], ymd[1], ymd[2])
        val monthLabel = findViewById<TextView>(R.id.tv_month)
        monthLabel.text = "${ymd[0]}年${ymd[1]}月"
        val dayLabel = findViewById<TextView>(R.id.tv_day_date)
        dayLabel.text = "${ymd[1]}月${ymd[2]}日"
        val lunarLabel = findViewById<TextView>(R.id.tv_lunarDay)
        // The two lunar parts are joined with no separator.
        lunarLabel.text = "${lunar[0]}${lunar[1]}"
        val updateLabel = findViewById<TextView>(R.id.tv_update_time)
        // The weekday comes from the raw string, not from the parsed date.
        updateLabel.text = "${ymd[1]}月${ymd[2]}日 ${DateUtils.getWeekdayName(dateStr)}"
    }

    @SuppressLint("SetTextI18n")
    private fun showAqi(aqi: Int, aqiStr: String, imageId: Int) {
        val txt = findViewById<TextView>(R.id.tv_contaminate)
        txt.text = "$aqiStr$aqi"
        val img = findViewById<ImageView>(R.id.iv_contaminate)
        img.imageResource = imageId
    }

    private fun showForecastList(list: MutableList<CityItem>) {
        forecastList.clear()
        forecastList.addAll(list)
        // Drops entry 0 so the list starts at the day the top panel shows. That first remaining
        // day is marked selected; fewer than two entries throws.
        forecastList.removeAt(0)
        forecastList[0].isSelected = true
        // A new adapter is made for each response, so the selection state comes only from this
        // fresh list.
        val adapter = ForecastAdapter()
        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.adapter = adapter
        adapter.setList(forecastList)
        adapter.setOnItemClickListener { a, view, position ->
            onForecastItemClick(a, view, position)
        }
    }

    private fun onForecastItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val that = this@WeatherDetailActivity
        // Passes the adapter, the tapped position and this activity to SelectForecastDayAction
        // through ViewUtils.runIfNotNullActivity.
        ViewUtils.runIfNotNullActivity(that, SelectForecastDayAction(adapter, position, that))
    }

    /**
     * Rebinds the top panel from one forecast day instead of the current condition, using that
     * day's own sunrise, sunset and date.
     */
    @SuppressLint("SetTextI18n")
    internal fun bindDayForecast(data: CityItem) {
        val temp = findViewById<TextView>(R.id.tv_temp)
        temp.text = "${min(
            data.tempNight!!.toInt(),
            data.tempDay!!.toInt()
        )}~${max(data.tempNight!!.toInt(), data.tempDay!!.toInt())}°"
        val condition = findViewById<TextView>(R.id.tv_condition)
        // The forecast date has no time part, so it is parsed with the date-only pattern.
        updateDateHeader(data.predictDate, "yyyy-MM-dd")
        condition.text = data.conditionDay
        val nowweather = findViewById<ImageView>(R.id.iv_now_weather)
        nowweather.setImageResource(WeatherIcons.getIconRes(data.conditionIdDay!!.toInt()))
        val windLevel = findViewById<TextView>(R.id.tv_wind_level)
        windLevel.text = "${data.windLevelDay}级"
        val windDir = findViewById<TextView>(R.id.tv_wind_dir)
        windDir.text = data.windDirDay
        val humidity = findViewById<TextView>(R.id.tv_humidity)
        humidity.text = "${data.humidity}%"
        val tvSunRise = findViewById<TextView>(R.id.tv_sunrise_time)
        tvSunRise.text = DateUtils.dateToStr(
            DateUtils.parse(data.sunrise, "yyyy-MM-dd HH:mm:ss"), "HH:mm"
        )
        val tvSunSet = findViewById<TextView>(R.id.tv_sunset_time)
        tvSunSet.text = DateUtils.dateToStr(
            DateUtils.parse(data.sunset, "yyyy-MM-dd HH:mm:ss"), "HH:mm"
        )
        val tvUV = findViewById<TextView>(R.id.tv_uvi)
        tvUV.text = "${data.tempNight}°"
        val tvPressure = findViewById<TextView>(R.id.tv_pressure)
        tvPressure.text = data.moonphase?.let { WeatherIcons.moonPhaseName(it) }
    }

    private fun showLiveIndexGrid() {
        val recycler = findViewById<RecyclerView>(R.id.rcv_live_index)
        // Four tiles per row, scrolling vertically; the layout manager is set again on every
        // rebind.
        recycler.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val adapter = LiveIndexAdapter()
        recycler.adapter = adapter
        adapter.setList(liveIndexList)
        adapter.setOnItemClickListener { a, view, position ->
            onLiveIndexItemClick(a, view, position)
        }
    }

    private fun onLiveIndexItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The dialog title is the place name shown in the header, set by refreshPage.
        val title = findViewById<TextView>(R.id.tv_title).text.toString()
        val item = liveIndexList?.get(position)
        // The dialog gets the daily forecasts here only when dailyWeather holds data; the moji
        // forecast is passed alongside.
        val forecastsDaily: List<DailyForecastResult.DailyForecastsBean>? = dailyWeather?.forecastsDaily?.dailyForecasts
        val forecastMain: List<CityItem>? = mojiData?.forecast
        WeatherDetailDialog(this, title, item, forecastsDaily, forecastMain).show()
    }

    /**
     * Counts days in entries 1 onward whose day condition contains the rain character "雨". For
     * example, 3 such days out of 8 show "3天有雨" and "3".
     */
    private fun showRainDays(list: MutableList<CityItem>) {
        val days = mutableListOf<CityItem>()
        // The holders are captured by the click listener and handed to OpenDetailDayListAction, so
        // the count and list go there as shared references.
        val rainDays = AtomicReference<MutableList<CityItem>?>(ArrayList())
        days.addAll(list)
        days.removeAt(0)
        val wetCount = AtomicReference<Int?>(0)
        for (item in days) {
            // A null day condition throws here, and onWeatherDataChanged catches it.
            if (item.conditionDay!!.contains("雨")) {
                rainDays.get()!!.add(item)
                wetCount.set(wetCount.get()!! + 1)
            }
        }
        val rainText = findViewById<TextView>(R.id.tv_sumday_rain)
        rainText.text = "${wetCount.get()}天有雨"
        val rainCount = findViewById<TextView>(R.id.tv_sumday_rain_2)
        rainCount.text = wetCount.get().toString()
        ClickHelper.setOnClick(rainText, object : ClickHelper.OnClickListener {
            override fun onClick() {
                val c = this@WeatherDetailActivity
                ViewUtils.runIfNotNullActivity(c, OpenDetailDayListAction(wetCount, c, rainDays))
            }
        })
        // The chart needs at least 8 days after entry 0 is dropped. A 9-entry forecast gives 8
        // days and shows it; fewer entries hide it.
        if (days.size < 8) {
            val chart = findViewById<ForecastChartView>(R.id.linechartrainview)
            chart.visibility = View.GONE
        } else {
            val chart = findViewById<ForecastChartView>(R.id.linechartrainview)
            chart.visibility = View.VISIBLE
            chart.setData(ArrayList(days))
        }
    }

    /**
     * Counts cooling days and finds the coldest day across entries 1 onward, tracking the previous
     * day as it walks.
     */
    private fun showTempDropSummary(list: MutableList<CityItem>) {
        val days = mutableListOf<CityItem>()
        days.addAll(list)
        days.removeAt(0)
        val dropDays = AtomicReference<MutableList<CityItem>?>(ArrayList())
        val dropCount = AtomicReference<Int?>(0)
        var minTempDate = ""
        var minTemp = 0
        var previous: CityItem? = null
        for (item in days) {
            if (previous == null) {
                // The first day only seeds the running minimum and its date; it cannot count as a
                // cooling day because it has no previous day.
                minTemp = min(item.tempDay!!.toInt(), item.tempNight!!.toInt())
                minTempDate = DateUtils.dateToStr(
                    DateUtils.parse(item.predictDate, "yyyy-MM-dd"), "MM月dd日"
                )
            } else {
                // A day counts as cooling when its day temperature is at least 3 degrees below the
                // previous day's. For example, 20 then 17 counts, but 20 then 18 does not.
                if (previous.tempDay!!.toInt() - item.tempDay!!.toInt() >= 3) {
                    dropDays.get()!!.add(item)
                    dropCount.set(dropCount.get()!! + 1)
                }
                // The minimum is the lower of each day's two temperatures, and only a strictly
                // lower value replaces it. So with lows 5, 3, 3, the date of the first 3 is kept.
                if (minTemp - min(item.tempDay!!.toInt(), item.tempNight!!.toInt()) > 0) {
                    minTemp = min(item.tempDay!!.toInt(), item.tempNight!!.toInt())
                    minTempDate = DateUtils.dateToStr(
                        DateUtils.parse(item.predictDate, "yyyy-MM-dd"), "MM月dd日"
                    )
                }
            }
            previous = item
        }
        findViewById<TextView>(R.id.tv_sumday).text = "${dropCount.get()}天降温"
        findViewById<TextView>(R.id.tv_sumday_2).text = dropCount.get().toString()
        // The date is shown as month and day, for example "03月07日", taken from the coldest day
        // found.
        findViewById<TextView>(R.id.tv_min_time).text = "最低温将于${minTempDate}前后出现"
        val tv = findViewById<TextView>(R.id.tv_sumday)
        ClickHelper.setOnClick(tv, object : ClickHelper.OnClickListener {
            override fun onClick() {
                val c = this@WeatherDetailActivity
                ViewUtils.runIfNotNullActivity(c, OpenDetailDayListAction(dropCount, c, dropDays))
            }
        })
        // Same 8-day threshold as the rain chart, so both charts show or hide together for a given
        // forecast.
        if (days.size < 8) {
            findViewById<LineChartView>(R.id.linechartview).visibility = View.GONE
        } else {
            findViewById<LineChartView>(R.id.linechartview).visibility = View.VISIBLE
            findViewById<LineChartView>(R.id.linechartview).setData(days)
        }
    }
}
