/*
 * Robolectric tests drive the weather detail, rain list and air quality screens against a
 * WeatherServer that is started before each test and stopped after it, and they also check the AQI
 * and lunar-date tables directly. Each screen gets an Intent carrying a City under the "city"
 * extra, which defaults to the saved entry named 北京市. Clicks advance the main looper by one second
 * first and drain it afterward. List rows are clicked only after their RecyclerView is measured
 * and laid out. Assertions on served data run after an idleUntil call whose condition is that a
 * data view has been filled.
 */
package com.lordetro.ykhbb.airquality

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.api.idleUntil
import app.network.api.startBackend
import com.data.model.City
import com.zs.weather.season.R
import common.helper.util.CityManager
import common.util.kit.AqiUtils
import common.utils.core.LunarUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.WeatherServer
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class WeatherScreensTest {
    /**
     * Assigned in startServer and stopped in stopServer, so each test works against its own
     * backend instance.
     */
    private lateinit var backend: WeatherServer
    /**
     * Read once per test instance and used to build every expected date, such as the date header
     * or the chart label for tomorrow.
     */
    private val today = LocalDate.now()
    /**
     * Re-reads the saved cities on each access. The !! throws if the list is null, and first
     * throws if no entry is named 北京市.
     */
    private val beijing: City get() = CityManager.getSavedCities()!!.first { it.city == "北京市" }

    @Before
    fun startServer() {
        backend = startBackend()
    }

    @After
    fun stopServer() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume, so the screen has already begun
     * loading when this returns.
     */
    private fun <T : Activity> open(type: Class<T>, city: City = beijing): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("city", city)).setup().get()

    private fun click(view: View) {
        // Advancing the clock by a second runs any delayed main-looper tasks posted earlier before
        // the click lands.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        view.performClick()
        // Drains what the click posted, so the assertions that follow see its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        // measure(0, 0) passes an unspecified spec, and the layout gives the list 2000×2000
        // pixels. Without this, findViewHolderForAdapterPosition finds no holder and the !! below
        // throws.
        list.measure(0, 0)
        list.layout(0, 0, 2000, 2000)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility
    /**
     * createdFromResId is the resource id the shadow drawable was loaded from, so it can be
     * compared with R.mipmap or R.drawable constants.
     */
    private fun Activity.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * For example, day(4, "MM月dd日") formats today plus four days, zero-padded, such as 06月09日.
     */
    private fun day(plus: Long, pattern: String) = today.plusDays(plus).format(DateTimeFormatter.ofPattern(pattern))

    private fun openDetail() = open(WeatherDetailActivity::class.java).also { a ->
        idleUntil { a.text(R.id.tv_condition).isNotEmpty() }
    }

    @Test
    fun weatherDetailShowsTodayTheDaysAndTheLifeIndexes() {
        val a = openDetail()
        assertEquals("北京市", a.text(R.id.tv_title))
        // map keeps the order of the ids, so each view id is checked against the string at the
        // same index.
        assertEquals(listOf("晴", "16~29°", "2级", "西南风", "35%", "05:08", "19:36", "满月", "良62"),
            listOf(R.id.tv_condition, R.id.tv_temp, R.id.tv_wind_level, R.id.tv_wind_dir, R.id.tv_humidity,
                R.id.tv_sunrise_time, R.id.tv_sunset_time, R.id.tv_pressure, R.id.tv_contaminate).map { a.text(it) })
        assertEquals(R.mipmap.weather_qing, a.image(R.id.iv_now_weather))
        assertEquals("${today.monthValue}月${today.dayOfMonth}日", a.text(R.id.tv_day_date))
        // The expected text comes from the same LunarUtils call, so this checks the wiring only.
        // The conversion itself is checked in aqiLevelsAndLunarDatesFollowTheirTables.
        assertEquals(LunarUtils.getLunarDate(today.year, today.monthValue, today.dayOfMonth).joinToString(""), a.text(R.id.tv_lunarDay))
        // yesterday (32/13°, warmer by day and colder by night than any day to come) is left out of the summary
        assertEquals(listOf("4天有雨", "4天降温", "最低温将于${day(4, "MM月dd日")}前后出现"),
            listOf(R.id.tv_sumday_rain, R.id.tv_sumday, R.id.tv_min_time).map { a.text(it) })

        val days = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(15, days.adapter!!.itemCount)
        // Row 2 shows today plus two days, as the date assertion below shows, so a row's position
        // counts days ahead of today.
        clickRow(days, 2)
        assertEquals(listOf("小雨", "16~24°", "${today.plusDays(2).monthValue}月${today.plusDays(2).dayOfMonth}日"),
            listOf(R.id.tv_condition, R.id.tv_temp, R.id.tv_day_date).map { a.text(it) })
        // The pollution panel becomes INVISIBLE, keeping its space, for another day and is visible
        // again once row 0 is chosen.
        assertEquals(View.INVISIBLE, a.shown(R.id.ll_contaminate))
        clickRow(days, 0)
        assertEquals(View.VISIBLE, a.shown(R.id.ll_contaminate))

        val indexes = a.findViewById<RecyclerView>(R.id.rcv_live_index)
        assertEquals(8, indexes.adapter!!.itemCount)
        clickRow(indexes, 0)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's temperature uses a full-width tilde, unlike the "~" in tv_temp on the
        // screen.
        assertEquals(listOf("过敏指数：较易发", "北京市", "晴", "16～29°"),
            listOf(R.id.tv_weather_status, R.id.tv_weather_city, R.id.tv_weather_condition, R.id.tv_weather_temperature)
                .map { dialog.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun withoutNetworkTheFailurePanelRetries() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so that the connected state can be restored before the retry.
        val connected = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // With no active network the screen never loads, showing the failure panel and a toast
        // instead.
        network.setActiveNetworkInfo(null)
        val a = open(WeatherDetailActivity::class.java)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(a.shown(R.id.sl_suc), a.shown(R.id.rl_network_fail)))
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())

        network.setActiveNetworkInfo(connected)
        // The retry only succeeds because the network was restored on the line above.
        click(a.findViewById(R.id.tv_try_again))
        idleUntil { a.text(R.id.tv_condition).isNotEmpty() }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.shown(R.id.sl_suc), a.shown(R.id.rl_network_fail)))
    }

    @Test
    fun theRainSummaryListsTheRainyDays() {
        val a = openDetail()
        click(a.findViewById(R.id.tv_sumday_rain))
        // nextStartedActivity removes the intent the screen sent, so RainListActivity is built
        // from exactly what the click produced.
        val rain = Robolectric.buildActivity(RainListActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("北京市", rain.text(R.id.tv_title))
        val list = rain.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("小雨", "阵雨"), (0..1).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_rain_condition).text.toString()
        })

        // With index 0 and an empty list the action starts nothing. The intent queue was already
        // emptied above, so the null below is caused by this call alone.
        OpenDetailDayListAction(AtomicReference(0), a, AtomicReference(mutableListOf())).invoke()
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun airQualityShowsTheCityAndQueriesAnother() {
        val a = open(AirQualityActivity::class.java)
        idleUntil { a.text(R.id.tv_count).isNotEmpty() }
        assertEquals(listOf("62", "良"), listOf(a.text(R.id.tv_count), a.text(R.id.tv_type)))
        assertEquals(R.drawable.top_bg_qualified, a.image(R.id.iv_bg_air_top))
        val pollutants = a.findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        pollutants.measure(0, 0)
        pollutants.layout(0, 0, 1000, 2000)
        // Each row is rendered as name, value and level joined by spaces, in adapter order for
        // positions 0 to 5.
        assertEquals(listOf("PM2.5 38 良", "PM10 71 良", "SO2 3 优", "NO2 29 优", "O3 112 优", "CO 0 优"), (0..5).map { i ->
            val row = pollutants.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(R.id.tv_aq_name, R.id.tv_aq_value, R.id.tv_aq_level).joinToString(" ") { row.findViewById<TextView>(it).text.toString() }
        })
        val chart = a.findViewById<chart.LineChartView>(R.id.linechartview)
        assertEquals(listOf(62f, 55f, 40f, 48f, 75f, 90f), chart.data.dataSets[0].entries.map { it.y })
        // The x value 1 formats as tomorrow's MM/dd, so x counts days from today.
        assertEquals(day(1, "MM/dd"), chart.xAxis.valueFormatter.getFormattedValue(1f))
        // Six points at x 0 to 5 get half a unit of padding on each side: 0 − 0.5 = −0.5 and 5 +
        // 0.5 = 5.5.
        assertEquals(listOf(-0.5f, 5.5f), listOf(chart.xAxis.getAxisMinimum(0f), chart.xAxis.getAxisMaximum(0f)))

        val query = a.findViewById<TextView>(R.id.tv_query)
        // The query field is still empty here, so the only outcome is the prompt toast.
        click(query)
        assertEquals("请输入查询城市", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_query_content).setText("上海")
        click(query)
        idleUntil { a.shown(R.id.ly_city_aq) == View.VISIBLE }
        assertEquals(listOf("上海", "优", "45", "88"),
            listOf(R.id.tv_city, R.id.tv_today_air, R.id.tv_today_air_value, R.id.tv_sort_number).map { a.text(it) })
        // The level text is coloured by AqiUtils.getColor for the queried value of 45.
        assertEquals(AqiUtils.getColor(45), a.findViewById<TextView>(R.id.tv_today_air).currentTextColor)

        a.findViewById<EditText>(R.id.et_query_content).setText("火星")
        click(query)
        // An unknown city produces only a toast. The test ends once that toast text appears.
        idleUntil { ShadowToast.getTextOfLatestToast() == "未查询到该城市空气质量数据" }
    }

    @Test
    fun theAqiCurveTakesAnEmptyForecast() {
        // This is the circlebar LineChartView, a different class from chart.LineChartView above.
        // An empty forecast must leave columnWidth at 0 without throwing.
        val curve = com.lordetro.circlebar.view.LineChartView(RuntimeEnvironment.getApplication())
        curve.setData(ArrayList())
        assertEquals(0, curve.columnWidth)
    }

    @Test
    fun aqiLevelsAndLunarDatesFollowTheirTables() {
        // The inputs sit on both sides of the band edges at 50, 150 and 300, and 51 and 150 fall
        // in different bands, so six values yield six distinct levels.
        assertEquals(listOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"),
            listOf(50, 51, 150, 151, 300, 301).map { AqiUtils.getLevelText(it) })
        assertEquals(listOf("良", "轻度污染", "中度污染", "重度污染", "严重污染"),
            listOf(AqiUtils.getPm25Text(75), AqiUtils.getPm10Text(151), AqiUtils.getSo2Text(800), AqiUtils.getO3Text(401), AqiUtils.getCoText(37)))
        // The cases cover a new year, a leap month (2023-03-22 gives 闰二月初一), an ordinary month
        // start, a mid-year date and the last day of a lunar year.
        assertEquals(listOf("正月初一", "闰二月初一", "三月初一", "七月初七", "腊月三十"),
            listOf(intArrayOf(2024, 2, 10), intArrayOf(2023, 3, 22), intArrayOf(2023, 4, 20), intArrayOf(2012, 8, 23), intArrayOf(2030, 2, 2))
                .map { LunarUtils.getLunarDate(it[0], it[1], it[2]).joinToString("") })
    }
}
