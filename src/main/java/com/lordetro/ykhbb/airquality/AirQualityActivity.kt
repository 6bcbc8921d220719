/*
 * Shows air quality for a City passed in the launching intent. initViews reads the city first,
 * because updateTitleAndState uses it to choose between online and offline, and city or no-city
 * layouts; only when online with a city does requestAirData ask CityViewModel for weather. That
 * result comes back through weatherLiveData to handleData, which keeps only a "moji" WeatherData
 * and copies its AQI and forecast into the aqi and aqiForecast fields. bindAqiData then fills the
 * headline value, background, pollutant list and forecast bar chart from those fields. The query
 * button hands lookups to QueryCityAirAction, and requestCityData launches LoadCityAirTask.
 */
package com.lordetro.ykhbb.airquality

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import chart.LineChartView
import com.data.model.AirQualityItem
import com.data.model.City
import com.models.weather.response.AirQualityData
import com.models.weather.response.AqiForecast
import com.models.weather.response.WeatherData
import com.github.mikephil.charting.data.BarEntry
import com.gyf.immersionbar.ImmersionBar
import com.list.adapter.AirQualityAdapter
import com.app.viewmodel.CityViewModel
import com.lordetro.ykhbb.base.BaseViewModelActivity
import com.zs.weather.season.R
import app.util.ViewUtils.runIfNotNullActivity
import app.util.ViewUtils.showAd
import common.util.kit.AqiUtils
import common.util.kit.BarShadowHelper
import app.helper.core.ClickHelper
import common.utils.core.DateUtils
import common.utils.core.NetworkUtils
import app.helper.core.SpUtils
import common.util.helper.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.widget.ext.setColor
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

/**
 * 空气质量
 */
class AirQualityActivity : BaseViewModelActivity<CityViewModel>() {

    // 城市
    private var city: City? = null
    
    // AQI
    private var aqi: AirQualityData? = null
    
    // 指标数据List
    private val indexList = ArrayList<AirQualityItem>()
    
    // AQI预报
    internal var aqiForecast: MutableList<AqiForecast> = mutableListOf()
    
    /**
     * 配置初始数据
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // The safe cast leaves city null when the extra is absent or not a City, which sends
        // updateTitleAndState to the "位置获取失败" layout.
        city = intent.getSerializableExtra("city") as? City

        // Arms a one-shot flag that onResume reads and clears, so the ad is shown on the first
        // resume after creation only.
        SpUtils.put("qir_natice", true)
        //状态栏
        ImmersionBar.with(this).titleBar(R.id.toolBar).init()
        // Tapping the AQI count sets the same two SpUtils flags as a click on a pollutant row in
        // bindAqiData.
        findViewById<TextView>(R.id.tv_count).setOnClickListener {
            SpUtils.apply { put("isFirst", true);put("isFirst1", true) }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // activity关闭
            finish()
        }

        // 标题
        updateTitleAndState()

        // 输入框
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_query), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Trimming makes whitespace-only input count as empty, so it gets the prompt toast
                // instead of a lookup.
                val cityName = findViewById<EditText>(R.id.et_query_content).text.toString().trim()
                if (cityName.isEmpty()) {
                    ToastHelper.show("请输入查询城市")
                    return
                }
                // The lookup itself is delegated to QueryCityAirAction with this activity.
                runIfNotNullActivity(this@AirQualityActivity, QueryCityAirAction(this@AirQualityActivity))
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.a_air_quality
    override fun createViewModel(): CityViewModel = getViewModel()
    override fun initListeners() {}
    
    override fun onResume() {
        super.onResume()
        // Clearing the flag before showing the ad stops later resumes from reloading it into
        // fl_a_container.
        if (SpUtils.getBoolean("qir_natice")) {
            SpUtils.put("qir_natice", false)
            showAd(this, findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }
    
    /**
     * 数据监听
     */
    override fun observeViewModel() {
        // 监听LiveDate空气数据
        mViewModel.weatherLiveData.observe(this) { handleData(it) }
    }
    
    /**
     * 处理数据
     */
    private fun handleData(response: Any?) {
        // A null emission is ignored with no UI change.
        if (response == null) return
        try {
            when (response) {
                is Exception -> ToastHelper.show("服务异常，请稍后重试")
                is WeatherData -> {
                    // Any other provider string is ignored and the screen keeps its previous
                    // content.
                    when (response.weatherProvider) {
                        "moji" -> {
                            // moji
                            if (response.mojiData == null) return
                            // Clearing first stops repeated emissions from piling forecasts onto
                            // the list the chart is built from.
                            aqiForecast.clear()
                            // A null forecast list becomes empty, so bindAqiData skips the chart
                            // section entirely.
                            aqiForecast.addAll(response.mojiData?.aqiForecast ?: mutableListOf())
                            aqi = response.mojiData?.aqi
                            bindAqiData()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ToastHelper.show("服务异常，请稍后重试")
        }
    }
    
    private fun bindAqiData() {
        aqi?.apply {
            findViewById<TextView>(R.id.tv_count).text = this.value
            // An empty value maps to level 0 for both the level text and the background; "85", for
            // example, gives level 85 and the qualified background.
            findViewById<TextView>(R.id.tv_type).text = AqiUtils.getLevelText(if (TextUtils.isEmpty(this.value)) 0 else this.value!!.toInt())
            val level = if (TextUtils.isEmpty(this.value)) 0 else this.value!!.toInt()
            setAirBackground(level)
            // Each concentration is parsed as Double and truncated, so "12.7" becomes 12 and an
            // empty string becomes 0; rows go in the order PM2.5, PM10, SO2, NO2, O3, CO.
            indexList.add(AirQualityItem("PM2.5", "细颗粒物", if (TextUtils.isEmpty(this.pm25C)) 0 else this.pm25C!!.toDouble().toInt(), AqiUtils.getPm25Text(if (TextUtils.isEmpty(this.pm25C)) 0 else this.pm25C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("PM10", "粗颗粒物", if (TextUtils.isEmpty(this.pm10C)) 0 else this.pm10C!!.toDouble().toInt(), AqiUtils.getPm10Text(if (TextUtils.isEmpty(this.pm10C)) 0 else this.pm10C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("SO2", "二氧化硫", if (TextUtils.isEmpty(this.so2C)) 0 else this.so2C!!.toDouble().toInt(), AqiUtils.getSo2Text(if (TextUtils.isEmpty(this.so2C)) 0 else this.so2C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("NO2", "二氧化氮", if (TextUtils.isEmpty(this.no2C)) 0 else this.no2C!!.toDouble().toInt(), AqiUtils.getNo2Text(if (TextUtils.isEmpty(this.no2C)) 0 else this.no2C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("O3", "臭氧", if (TextUtils.isEmpty(this.o3C)) 0 else this.o3C!!.toDouble().toInt(), AqiUtils.getO3Text(if (TextUtils.isEmpty(this.o3C)) 0 else this.o3C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("CO", "一氧化碳", if (TextUtils.isEmpty(this.coC)) 0 else this.coC!!.toDouble().toInt(), AqiUtils.getCoText(if (TextUtils.isEmpty(this.coC)) 0 else this.coC!!.toDouble().toInt())))
        }
        if (aqiForecast.isNotEmpty()) {
            // The first forecast entry is removed from the shared list itself, so six forecasts
            // give five bars and the label formatter below indexes the shortened list.
            aqiForecast.removeAt(0)

            val chart = findViewById<LineChartView>(R.id.linechartview)

            chart.setNoDataText("没有数据哦")
            // 禁止缩放
            chart.setScaleEnabled(false)
            // 禁止双击
            chart.setDoubleTapToZoomEnabled(false)

            // The 20f bottom offset leaves room under the axis for the date labels.
            chart.setExtraOffsets(0f, 0f, 0f, 20f)


            // x轴
            val xAxis = chart.xAxis
            xAxis.setDrawGridLines(false)
            chart.description.isEnabled = false
            chart.legend.isEnabled = false
            chart.animateXY(2500, 2500)


            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM) // 放在底部
            xAxis.setAxisMinimum(0f)
            xAxis.setAxisMaximum(aqiForecast.size.toFloat())

            chart.setVisibleXRange(0f, aqiForecast.size.toFloat())
            xAxis.setLabelCount(aqiForecast.size)
            // These bounds replace the 0..size ones set above, putting bar i at integer x = i with
            // half a slot of margin; five bars give -0.5..4.5.
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setAxisMaximum(aqiForecast.size - 0.5f)
            // Granularity 1 keeps labels on whole indexes, so each label matches one forecast
            // entry.
            xAxis.setGranularity(1f)

            xAxis.setTextSize(11f)
            xAxis.setTextColor(Color.parseColor("#B3B3B3"))
            // x轴标签显示预报日期
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The float position is truncated to a list index; indexes at or past the end
                    // get an empty label, and dates are re-formatted from yyyy-MM-dd to MM/dd.
                    val index = value.toInt()
                    return if (index < aqiForecast.size) DateUtils.dateToStr(DateUtils.parse(aqiForecast[index].date, "yyyy-MM-dd"), "MM/dd")
                    else ""
                }
            })
            xAxis.setYOffset(5f)


            // Y轴
            val rightAxis = chart.axisRight
            rightAxis.isEnabled = false

            val leftYAxis = chart.axisLeft

            leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            leftYAxis.setDrawGridLines(false)

            // A fixed 0..500 range keeps bar heights on the same scale whatever the forecast
            // values are.
            leftYAxis.setAxisMaximum(500f)
            leftYAxis.setAxisMinimum(0f)

            leftYAxis.setTextSize(11f)
            leftYAxis.setTextColor(Color.parseColor("#B3B3B3"))


            val entries = ArrayList<BarEntry>()
            val barColors = ArrayList<Int>()
            for (i in aqiForecast.indices) {
                // x is the list index and y the forecast AQI; each bar's colour comes from
                // AqiUtils.getColor for its own value, so colours follow the same index order as
                // entries.
                val entry =  BarEntry(i.toFloat(), aqiForecast[i].value.toFloat())
                entry.setData(aqiForecast[i].value.toString())
                entries.add(entry)
                barColors.add(AqiUtils.getColor(aqiForecast[i].value))
            }
            val barDataSet =  BarDataSet(entries, "")
            barDataSet.setValueTextColor(Color.parseColor("#333333"))
            barDataSet.setValueTextSize(12f)
            barDataSet.setColors(barColors)
            barDataSet.setDrawValues(true)
            barDataSet.setBarShadowColor(BarShadowHelper.create(0f))


            barDataSet.setHighLightColor(Color.parseColor("#FFFFFF"))

            val barData = BarData(barDataSet)
            // A width of 0.5 fills half of each one-unit slot.
            barData.setBarWidth(0.5f)
            chart.data = barData

            chart.invalidate()  // 刷新图表
        }
        // This runs even when aqi is null, and the adapter receives the whole indexList each time.
        val adapter = AirQualityAdapter()
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).adapter = adapter
        adapter.setList(indexList)
        adapter.setOnItemClickListener { _, _, _ ->
            SpUtils.apply {
                put("isFirst", true)
                put("isFirst1", true)
            }
        }

    }
    
    /**
     * 设置圆环文字和颜色
     */
    internal fun setTodayAir(value: String, color: Int) {
        // Internal, so other code in the module can set the ring text and its colour.
        findViewById<TextView>(R.id.tv_today_air).text = value
        findViewById<TextView>(R.id.tv_today_air).setColor(color)
    }
    
    /**
     * 城市搜索
     */
    internal fun requestCityData(cityName: String) {
        val requestHeader = LinkedHashMap<String, Any>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["province"] = ""
        // The last character decides whether "市" is appended: "北京" is sent as "北京市", while "上海市"
        // is sent unchanged. An empty name would make substring throw.
        val value = cityName.substring(cityName.length - 1, cityName.length)
        if (value != "市") {
            params["city"] = "${cityName}市"
        } else {
            params["city"] = cityName
        }
        params["area"] = ""
        // The request runs as LoadCityAirTask in a new coroutine scope on the main dispatcher,
        // with the typed name passed along.
        CoroutineScope(Dispatchers.Main).launch(block = LoadCityAirTask(requestHeader, params, this, cityName))
    }
    
    /**
     * 请求数据
     */
    private fun requestAirData() {
        val requestHeader = LinkedHashMap<String, Any>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }
        val params = LinkedHashMap<String, Any>().apply {
            // The !! relies on the only shown caller, updateTitleAndState, calling this only when
            // city is non-null; missing parts are sent as empty strings.
            put("province", city!!.province ?: "")
            put("city", city!!.city ?: "")
            put("area", city!!.district ?: "")
        }
        // No result is returned here; it arrives through weatherLiveData, which observeViewModel
        // routes to handleData.
        mViewModel.getWeather(requestHeader, params)
    }
    
    /**
     * 设置背景
     */
    private fun setAirBackground(value: Int) {
        // Bands are inclusive at their upper bounds: 50 gives good, 150 slightly, 151 pollution,
        // and anything above 300 serious; level 0 from an empty value falls in the first band.
        when {
            value <= 50 -> findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.top_bg_good)
            value in 51..100 -> findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.top_bg_qualified)
            value in 101..150 -> findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.top_bg_slightly)
            value in 151..200 -> findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.top_bg_pollution)
            value in 201..300 -> findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.top_bg_hard)
            value > 300 -> findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.top_bg_serious)
        }
    }
    
    /**
     * 更新标题和相关UI元素
     */
    private fun updateTitleAndState() {
        // Four cases follow from network availability and city presence, and only online with a
        // city requests data.
        if (NetworkUtils.isNetworkAvailable()) {
            if (city != null) {
                // 有位置信息
                findViewById<TextView>(R.id.tv_title).isEnabled = false
                // The title prefers district, then city, then province, and falls back to an empty
                // string.
                findViewById<TextView>(R.id.tv_title).text = if (!city!!.district.isNullOrEmpty()) city!!.district else if (!city!!.city.isNullOrEmpty()) city!!.city else city!!.province ?: ""
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<NestedScrollView>(R.id.sv_content).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_bg_air_top).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
                // 请求空气数据
                requestAirData()
            } else {
                // 无位置信息
                findViewById<TextView>(R.id.tv_title).isEnabled = true
                findViewById<TextView>(R.id.tv_title).text = "位置获取失败"
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<NestedScrollView>(R.id.sv_content).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_bg_air_top).visibility = View.GONE
            }
        } else {
            if (city != null) {
                // 有位置信息
                findViewById<TextView>(R.id.tv_title).isEnabled = false
                findViewById<TextView>(R.id.tv_title).text = if (!city!!.district.isNullOrEmpty()) city!!.district else if (!city!!.city.isNullOrEmpty()) city!!.city else city!!.province ?: ""
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<NestedScrollView>(R.id.sv_content).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_bg_air_top).visibility = View.GONE
                // Offline with a city, the failure panel replaces the background image and no
                // request is made, so the content stays unfilled.
                findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.VISIBLE
                // 显示网络连接失败
                ToastHelper.show("网络不可用")
            } else {
                // 显示无位置信息
                findViewById<TextView>(R.id.tv_title).isEnabled = true
                findViewById<TextView>(R.id.tv_title).text = "位置获取失败"
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<ImageView>(R.id.iv_bg_air_top).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.sv_content).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
            }
        }
    }

}
