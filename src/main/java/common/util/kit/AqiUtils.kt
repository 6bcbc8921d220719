package common.util.kit

import androidx.core.content.ContextCompat
import com.app.core.WeatherApplication
import com.zs.weather.season.R

/**
 * 空气质量: AQI 与各污染物浓度的等级文字 (HJ 633-2012 分级), 等级颜色
 */
object AqiUtils {
    /**
     * Six levels, indexed 0 to 5, one more than the five limits. COLORS follows the same order.
     */
    private val LEVELS = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val COLORS = intArrayOf(R.color.aqi_good, R.color.aqi_moderate, R.color.aqi_light,
        R.color.aqi_medium, R.color.aqi_heavy, R.color.aqi_serious)

    /** 等级序号: 超过几个分级上限 */
    private fun level(value: Int, vararg limits: Int) = limits.count { value > it }

    /**
     * Counts the limits strictly exceeded: AQI 50 is 优, 51 is 良, and 301 is 严重污染. Values of 0 or
     * below are 优.
     */
    fun getLevelText(aqi: Int) = LEVELS[level(aqi, 50, 100, 150, 200, 300)]
    fun getPm25Text(value: Int) = LEVELS[level(value, 35, 75, 115, 150, 250)]
    fun getPm10Text(value: Int) = LEVELS[level(value, 50, 150, 250, 350, 420)]
    fun getSo2Text(value: Int) = LEVELS[level(value, 50, 150, 475, 800, 1600)]
    fun getNo2Text(value: Int) = LEVELS[level(value, 40, 80, 180, 280, 565)]
    fun getO3Text(value: Int) = LEVELS[level(value, 160, 200, 300, 400, 800)]
    fun getCoText(value: Int) = LEVELS[level(value, 2, 4, 14, 24, 36)]

    /** AQI 等级的颜色资源 */
    fun getLevelResource(aqi: Int) = COLORS[level(aqi, 50, 100, 150, 200, 300)]

    /** AQI 等级的颜色值 */
    fun getColor(aqi: Int) = resolve(getLevelResource(aqi))

    /** 等级文字 (getLevelText) 的颜色资源 */
    fun getColorRes(levelText: String) = COLORS[LEVELS.indexOf(levelText).coerceAtLeast(0)]

    /** AQI 的等级文字; type 1 是应用用到的唯一形式 */
    fun getLevelName(aqi: Int, type: Int) = getLevelText(aqi)

    /** 颜色资源的颜色值 */
    fun resolve(colorRes: Int) = ContextCompat.getColor(WeatherApplication.getContext(), colorRes)
}
