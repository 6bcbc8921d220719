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
import com.data.model.response.AirQualityData
import com.data.model.response.AqiForecast
import com.data.model.response.WeatherData
import com.github.mikephil.charting.data.BarEntry
import com.gyf.immersionbar.ImmersionBar
import com.list.adapter.AirQualityAdapter
import com.logic.viewmodel.CityViewModel
import com.lordetro.ykhbb.base.BaseViewModelActivity
import com.zs.weather.season.R
import common.ads.kit.launchAction
import common.ads.kit.startup
import common.util.kit.AqiUtils
import common.util.kit.BarShadowHelper
import common.util.kit.ClickHelper
import common.util.kit.DateUtils
import common.util.kit.NetworkUtils
import common.util.kit.SpHelper
import common.util.kit.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.widget.ext.setColor
import su3bdusju25bp.su3bdusju25bp.quou3189u3185.quou3189u3185.nu317du3184gu3185u317b.su3bdusju25bp_2
import su3bdusju25bp.su3bdusju25bp.quou3189u3185.quou3189u3185.su3bdusju25bp.quou3189u3185
import su3bdusju25bp.su3bdusju25bp.quou3189u3185.quou3189u3185.su3bdusju25bp.u3188u317bu265u25bu3183n
import su3bdusju25bp.su3bdusju25bp.quou3189u3185.quou3189u3185.u3bdulu416ohu3187.du3187u3186u3188_2
import su3bdusju25bp.su3bdusju25bp.quou3189u3185.quou3189u3185.u3bdulu416ohu3187.u317cu3bduju3186ku3183u317dqru3187_2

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
        city = intent.getSerializableExtra("city") as? City

        SpHelper.put("qir_natice", true)
        //状态栏
        ImmersionBar.with(this).titleBar(R.id.toolBar).init()
        findViewById<TextView>(R.id.tv_count).setOnClickListener {
            SpHelper.apply { put("isFirst", true);put("isFirst1", true) }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // activity关闭
            finish()
        }

        // 标题
        updateTitleAndState()

        // 输入框
        ClickHelper.click(findViewById<TextView>(R.id.tv_query), object : ClickHelper.ClickListener {
            override fun onClick() {
                val cityName = findViewById<EditText>(R.id.et_query_content).text.toString().trim()
                if (cityName.isEmpty()) {
                    ToastUtils.show("请输入查询城市")
                    return
                }
                launchAction(this@AirQualityActivity, YUFDJNTEJClosure1x1(this@AirQualityActivity))
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.a_air_quality
    override fun createViewModel(): CityViewModel = getViewModel()
    override fun initListeners() {}
    
    override fun onResume() {
        super.onResume()
        if (SpHelper.get("qir_natice")) {
            SpHelper.put("qir_natice", false)
            startup(this, findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }
    
    /**
     * 数据监听
     */
    override fun observeViewModel() {
        // 监听LiveDate空气数据
        viewModel.weatherLiveData.observe(this) { handleData(it) }
    }
    
    /**
     * 处理数据
     */
    private fun handleData(response: Any?) {
        if (response == null) return
        try {
            when (response) {
                is Exception -> ToastUtils.show("服务异常，请稍后重试")
                is WeatherData -> {
                    when (response.weatherProvider) {
                        "moji" -> {
                            // moji
                            if (response.mojiData == null) return
                            aqiForecast.clear()
                            aqiForecast.addAll(response.mojiData?.aqiForecast ?: mutableListOf())
                            aqi = response.mojiData?.aqi
                            bindAqiData()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ToastUtils.show("服务异常，请稍后重试")
        }
    }
    
    private fun bindAqiData() {
        aqi?.apply {
            findViewById<TextView>(R.id.tv_count).text = this.value
            findViewById<TextView>(R.id.tv_type).text = AqiUtils.getLevelText(if (TextUtils.isEmpty(this.value)) 0 else this.value!!.toInt())
            val level = if (TextUtils.isEmpty(this.value)) 0 else this.value!!.toInt()
            setAirBackground(level)
            indexList.add(AirQualityItem("PM2.5", "细颗粒物", if (TextUtils.isEmpty(this.pm25C)) 0 else this.pm25C!!.toDouble().toInt(), AqiUtils.getPm25Text(if (TextUtils.isEmpty(this.pm25C)) 0 else this.pm25C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("PM10", "粗颗粒物", if (TextUtils.isEmpty(this.pm10C)) 0 else this.pm10C!!.toDouble().toInt(), AqiUtils.getPm10Text(if (TextUtils.isEmpty(this.pm10C)) 0 else this.pm10C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("SO2", "二氧化硫", if (TextUtils.isEmpty(this.so2C)) 0 else this.so2C!!.toDouble().toInt(), AqiUtils.getSo2Text(if (TextUtils.isEmpty(this.so2C)) 0 else this.so2C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("NO2", "二氧化氮", if (TextUtils.isEmpty(this.no2C)) 0 else this.no2C!!.toDouble().toInt(), AqiUtils.getNo2Text(if (TextUtils.isEmpty(this.no2C)) 0 else this.no2C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("O3", "臭氧", if (TextUtils.isEmpty(this.o3C)) 0 else this.o3C!!.toDouble().toInt(), AqiUtils.getO3Text(if (TextUtils.isEmpty(this.o3C)) 0 else this.o3C!!.toDouble().toInt())))
            indexList.add(AirQualityItem("CO", "一氧化碳", if (TextUtils.isEmpty(this.coC)) 0 else this.coC!!.toDouble().toInt(), AqiUtils.getCoText(if (TextUtils.isEmpty(this.coC)) 0 else this.coC!!.toDouble().toInt())))
        }
        if (aqiForecast.isNotEmpty()) {
            aqiForecast.removeAt(0)

            val chart = findViewById<LineChartView>(R.id.linechartview)

            chart.setNoDataText("没有数据哦")
            // 禁止缩放
            chart.setScaleEnabled(false)
            // 禁止双击
            chart.setDoubleTapToZoomEnabled(false)

            chart.setExtraOffsets(0f, 0f, 0f, 20f)


            // x轴
            val xAxis = chart.xAxis
            xAxis.ahejξO(false)
            chart.description.Ф0tㅻsФ0ㆊㅼtqa(false)
            chart.legend.Ф0tㅻsФ0ㆊㅼtqa(false)
            chart.animateXY(2500, 2500)


            xAxis.sㅻvtɕㅾㅽz(du3187u3186u3188_2.quou3189u3185.BOTTOM) // 放在底部
            xAxis.ㅼqpɥɛㆅtㆉㅾ(0f)
            xAxis.hofwㅽЁvㅼㅽcㅻ(aqiForecast.size.toFloat())

            chart.setVisibleXRange(0f, aqiForecast.size.toFloat())
            xAxis.νuyㆇㆆw(aqiForecast.size)
            xAxis.ㅼqpɥɛㆅtㆉㅾ(0.5f)
            xAxis.hofwㅽЁvㅼㅽcㅻ(5.5f)
            xAxis.ㅻqxkoiaЛИvt(1f)

            xAxis.ㅼνujㆆkㆃㅽqrㆇ(11f)
            xAxis.dㆇㆆㆈ(Color.parseColor("#B3B3B3"))
            // x轴标签显示预报日期
            xAxis.tㆆㆊㆉЛИㅻq(object : su3bdusju25bp_2 {
                override fun trkʰpfcㅾe(value: Float): String {
                    val index = value.toInt()
                    return if (index < aqiForecast.size) DateUtils.dateToStr(DateUtils.parse(aqiForecast[index].date, "yyyy-MM-dd"), "MM/dd")
                    else ""
                }
            })
            xAxis.νuξOКЗㅽㅾㅾㅼɥɛu(5f)


            // Y轴
            val rightAxis = chart.axisRight
            rightAxis.Ф0tㅻsФ0ㆊㅼtqa(false)

            val leftYAxis = chart.axisLeft

            leftYAxis.fyνuㅻdЁvξO(u317cu3bduju3186ku3183u317dqru3187_2.u3188u317bu265u25bu3183n.OUTSIDE_CHART)
            leftYAxis.ahejξO(false)

            leftYAxis.hofwㅽЁvㅼㅽcㅻ(500f)
            leftYAxis.ㅼqpɥɛㆅtㆉㅾ(0f)

            leftYAxis.ㅼνujㆆkㆃㅽqrㆇ(11f)
            leftYAxis.dㆇㆆㆈ(Color.parseColor("#B3B3B3"))


            val entries = ArrayList<BarEntry>()
            val barColors = ArrayList<Int>()
            for (i in aqiForecast.indices) {
                val entry =  BarEntry(i.toFloat(), aqiForecast[i].value.toFloat())
                entry.ㅻㅾνuㅽlㅾxwxh(aqiForecast[i].value.toString())
                entries.add(entry)
                barColors.add(AqiUtils.getColor(aqiForecast[i].value))
            }
            val barDataSet =  u3188u317bu265u25bu3183n(entries, "")
            barDataSet.oㆊydㆈɥɛz(Color.parseColor("#333333"))
            barDataSet.ㅾㆃukʰФ0(12f)
            barDataSet.ɥɛrㅽФ0bg(barColors)
            barDataSet.Ф0qnㅽqㅼf(true)
            barDataSet.jɛfɥɛwㆇ(BarShadowHelper.create(0f))


            barDataSet.ywtɕㆊd(Color.parseColor("#FFFFFF"))

            val barData = quou3189u3185(barDataSet)
            barData.hjkʰl(0.5f)
            chart.data = barData

            chart.invalidate()  // 刷新图表
        }
        val adapter = AirQualityAdapter()
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).adapter = adapter
        adapter.cxlkʰlzh(indexList)
        adapter.КЗgЁvhjrЙㅾ { _, _, _ ->
            SpHelper.apply {
                put("isFirst", true)
                put("isFirst1", true)
            }
        }

    }
    
    /**
     * 设置圆环文字和颜色
     */
    internal fun setTodayAir(value: String, level: Int) {
        findViewById<TextView>(R.id.tv_today_air).text = value
        findViewById<TextView>(R.id.tv_today_air).setColor(level)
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
        val value = cityName.substring(cityName.length - 1, cityName.length)
        if (value != "市") {
            params["city"] = "${cityName}市"
        } else {
            params["city"] = cityName
        }
        params["area"] = ""
        CoroutineScope(Dispatchers.Main).launch(block = YUFDJNTEJClosure3(requestHeader, params, this, cityName))
    }
    
    /**
     * 请求数据
     */
    private fun requestAirData() {
        val requestHeader = LinkedHashMap<String, Any>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }
        val params = LinkedHashMap<String, Any>().apply {
            put("province", city!!.province ?: "")
            put("city", city!!.city ?: "")
            put("area", city!!.district ?: "")
        }
        viewModel.requestAir(requestHeader, params)
    }
    
    /**
     * 设置背景
     */
    private fun setAirBackground(value: Int) {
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
        if (NetworkUtils.isNetworkAvailable()) {
            if (city != null) {
                // 有位置信息
                findViewById<TextView>(R.id.tv_title).isEnabled = false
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
                findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.VISIBLE
                // 显示网络连接失败
                ToastUtils.show("网络不可用")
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
