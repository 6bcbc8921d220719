package com.app.viewmodel

import androidx.fragment.app.FragmentActivity
import app.network.api.ApiClient
import app.network.api.idleUntil
import app.network.api.startBackend
import com.data.model.FeedbackRequest
import com.google.gson.Gson
import com.hvjo.model.ConfigData
import com.hvjo.model.ConfigRequest
import com.hvjo.model.ProtocolItem
import com.hvjo.model.VersionInfo
import com.models.weather.response.WeatherData
import com.solvomex.network.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.WeatherServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var backend: WeatherServer
    /**
     * Built on first use inside a test, after startServer has run.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * The form-encoded header passed to every weather request.
     */
    private val headers = mapOf("Content-Type" to "application/x-www-form-urlencoded")

    @Before
    fun startServer() {
        backend = startBackend()
    }

    @After
    fun stopServer() = backend.stop()

    @Test
    fun cityWeatherComesFromTheBackend() {
        val viewModel = activity.getViewModel<CityViewModel>()
        viewModel.getWeather(headers, mapOf("province" to "北京市", "city" to "北京市", "area" to "朝阳区"))
        idleUntil { viewModel.weatherData.value != null }

        val weather = viewModel.weatherData.value as WeatherData
        assertEquals("moji", weather.weatherProvider)
        val days = weather.mojiData!!.forecast!!
        val today = LocalDate.now()
        assertEquals(16, days.size)
        // The backend's forecast starts yesterday, so index 1 is today.
        assertEquals(today.minusDays(1).toString(), days[0].predictDate)
        assertEquals(today.toString(), days[1].predictDate)
        assertEquals("晴", days[1].conditionDay)
        assertEquals("62", weather.mojiData!!.aqi!!.value)
        // Live indices are keyed by today's date string; the last entry for today has code 21.
        assertEquals(21, weather.mojiData!!.liveIndex!![today.toString()]!!.last().code)
    }

    @Test
    fun unknownCityEndsInTheErrorPath() {
        val viewModel = activity.getViewModel<CityViewModel>()
        // An unknown city must arrive in weatherLiveData as an Exception and show the no-data
        // toast.
        viewModel.getWeather(headers, mapOf("province" to "", "city" to "火星市", "area" to ""))
        idleUntil { viewModel.weatherLiveData.value != null }

        assertTrue(viewModel.weatherLiveData.value is Exception)
        assertEquals("暂无该城市的天气数据", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackIsStoredAndAnswered() {
        val viewModel = activity.getViewModel<FeedbackViewModel>()
        viewModel.submitFeedback(FeedbackRequest().apply {
            appSource = "sltq"
            content = "希望增加空气质量提醒"
            contactInformation = "13800138000"
            feedbackType = 2
        })
        idleUntil { viewModel.getFeedbackResult().value != null }

        assertEquals("提交成功，感谢您的反馈", viewModel.getFeedbackResult().value)
        // The backend must hold exactly one feedback, carrying the posted fields.
        val stored = backend.feedbacks.single()
        assertEquals("希望增加空气质量提醒", stored["content"].asString)
        assertEquals("13800138000", stored["contactInformation"].asString)
        assertEquals(2, stored["feedbackType"].asInt)
    }

    @Test
    fun versionInfoAndAgreementLinksComeFromTheBackend() {
        var config: ApiResponse<ConfigData>? = null
        var links: ApiResponse<List<ProtocolItem?>>? = null
        // Both calls run in order in one coroutine, so once links is set, config is set too.
        CoroutineScope(Dispatchers.Main).launch {
            val api = ApiClient(2).create()
            config = api.getConfig(ConfigRequest().apply {
                appSource = "sltq"
                channelName = "official"
                configKey = "version_message_info"
            })
            links = api.getProtocolList()
        }
        idleUntil { links != null }

        assertEquals(1, config!!.data!!.status)
        val version = Gson().fromJson(config!!.data!!.configValue, VersionInfo::class.java)
        assertEquals("1.0.0", version.versionId)
        assertEquals(false, version.mustUpdate)
        // Protocol types come back in the order 1, 2, 7, 8, and every link is https.
        assertEquals(listOf(1, 2, 7, 8), links!!.data!!.map { it!!.protocolType })
        assertTrue(links!!.data!!.all { it!!.protocolUrl!!.startsWith("https://") })
    }
}
