/*
 * Two independent lookups: a weather condition code to a mipmap icon, with several codes sharing
 * one, and an English moon-phase key to its Chinese name.
 */
package common.utils.core

import com.zs.weather.season.R

/**
 * 天气图标与月相: 墨迹天气现象编号的图标, 月相的中文名
 */
object WeatherIcons {
    private val MOON_PHASES = mapOf("New" to "新月", "WaxingCrescent" to "蛾眉月", "FirstQuarter" to "上弦月",
        "WaxingGibbous" to "盈凸月", "Full" to "满月", "WaningGibbous" to "亏凸月", "LastQuarter" to "下弦月",
        "WaningCrescent" to "残月")

    /**
     * Codes 0–32, 35, 36, 45 and 53 have icons; any other code, negatives included, gets
     * weather_weizhi.
     */
    fun getIconRes(conditionId: Int): Int = when (conditionId) {
        0, 30 -> R.mipmap.weather_qing
        1, 31 -> R.mipmap.weather_duoyun
        2 -> R.mipmap.weather_yin
        3, 7, 19, 21 -> R.mipmap.weather_xiaoyu
        8, 22 -> R.mipmap.weather_zhongyu
        in 9..12, 23, 24, 25 -> R.mipmap.weather_dayu
        4, 5 -> R.mipmap.weather_shandian
        6, in 13..17, 26, 27, 28 -> R.mipmap.weather_xue
        18, 32, 45, 53 -> R.mipmap.weather_wu
        20, 29, 35, 36 -> R.mipmap.weather_shachenbao
        else -> R.mipmap.weather_weizhi
    }

    /**
     * The lookup is case-sensitive, and an unmatched key comes back unchanged.
     */
    fun moonPhaseName(phase: String): String = MOON_PHASES[phase] ?: phase

    fun getAltIconRes(conditionId: Int) = getIconRes(conditionId)
}
