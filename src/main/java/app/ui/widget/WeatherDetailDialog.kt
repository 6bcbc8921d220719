/*
 * Shows a centered, cancelable popup with one live index for a city, together with a condition and
 * a temperature range. onCreate sets the layout and a transparent window, then populateViews binds
 * the lateinit fields, which must happen before setConditionText or setTemperatureText is used.
 * The range comes from dailyForecasts, converted from Fahrenheit, or from weatherForecasts, and
 * the latter wins when both are given.
 */
package app.ui.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.ViewUtils
import com.models.weather.DailyItem
import com.models.weather.response.DailyForecastResult.DailyForecastsBean
import com.models.weather.response.CityItem
import com.zs.weather.season.R

class WeatherDetailDialog(val activity: Activity, val cityName: String?, val liveIndex: DailyItem?, val dailyForecasts: List<DailyForecastsBean>?, val weatherForecasts: List<CityItem>?) : Dialog(activity, R.style.BottomDialog) {
    lateinit var statusText: TextView
    lateinit var conditionText: TextView
    lateinit var temperatureText: TextView
    lateinit var iconImage: ImageView
    lateinit var cityText: TextView
    lateinit var infoText: TextView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_weather_detail)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val attributes = window!!.attributes
        attributes.gravity = Gravity.CENTER
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        populateViews()
    }

    fun populateViews() {
        ViewUtils.prepareViewGroup(activity, findViewById<FrameLayout>(R.id.fy_live_index), 1)

        statusText = findViewById(R.id.tv_weather_status)
        conditionText = findViewById(R.id.tv_weather_condition)
        temperatureText = findViewById(R.id.tv_weather_temperature)
        iconImage = findViewById(R.id.iv_weather)
        cityText = findViewById(R.id.tv_weather_city)
        infoText = findViewById(R.id.tv_weather_info)

        findViewById<View>(R.id.iv_close_weather).setOnClickListener(CloseClickListener())

        statusText.text = String.format(liveIndex?.name + "：" + liveIndex?.status)

        // liveIndex must not be null: the double bang here throws NullPointerException before the
        // remaining views are filled.
        iconImage.setImageResource(liveIndex?.getResource()!!)
        infoText.text = liveIndex!!.infro

        cityText.text = cityName

        // Reads only the first forecast, so a non-empty list is required.
        dailyForecasts?.let {
            setConditionText(dailyForecasts[0].day!!.iconPhrase!!)
            // Fahrenheit to Celsius
            val minTemp = ((dailyForecasts[0].temperature!!.minimum!!.value - 32.0) / 1.8).toInt()
            val maxTemp = ((dailyForecasts[0].temperature!!.maximum!!.value - 32.0) / 1.8).toInt()
            setTemperatureText(minTemp.toString() + "～" + maxTemp + "°")

        }
        // Runs after the daily block and overwrites its texts; it reads the second item, so the
        // list needs at least two entries.
        weatherForecasts?.let {
            setConditionText(weatherForecasts[1].conditionDay!!)
            setTemperatureText(weatherForecasts[1].tempNight.toString() + "～" + weatherForecasts[1].tempDay!! + "°")

        }

    }

    fun setConditionText(conditionText: String) {
        this.conditionText.text = conditionText

    }

    fun setTemperatureText(temperatureText: String) {
        this.temperatureText.text = temperatureText
    }

    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Only the close icon's id dismisses; any other view passed in is ignored.
            when (view.id) {
                R.id.iv_close_weather -> dismiss()
            }
        }
    }
}
