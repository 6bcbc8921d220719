package common.helper.util

import android.text.TextUtils
import app.helper.core.SpUtils
import com.app.core.WeatherApplication
import com.data.model.City
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 城市: 随应用发布的城市列表 (assets/cities.csv: 省,市,区,代码,首字母,热门) 与保存在偏好 "city_manager" 里的已添加城市
 */
object CityManager {

    private const val KEY = "city_manager"
    private const val MAX_CITIES = 10

    /** 定位城市的 cityId, 定位后各页面以它发 CitySelectEvent */
    const val LOCATION_CITY_ID = 1

    /**
     * Read once on first use. Blank lines are skipped and rows are split on plain commas, so no
     * field may contain a comma.
     */
    private val rows: List<List<String>> by lazy {
        WeatherApplication.getContext().assets.open("cities.csv").bufferedReader().readLines()
            .filter { it.isNotBlank() }.map { it.split(",") }
    }

    /**
     * Uses the first five columns; the sixth, the hot flag, is read only by getHotCities.
     */
    private fun toCity(row: List<String>) = City(row[0], row[1], row[2], row[3], row[4])

    private fun allCities() = rows.map(::toCity)

    /** 已添加的城市, 定位城市在最前 */
    fun getCities(): List<City> =
        Gson().fromJson<List<City>>(SpUtils.getString(KEY) ?: "", object : TypeToken<List<City>>() {}.type).orEmpty()

    fun saveCities(cities: List<City>) = SpUtils.put(KEY, Gson().toJson(cities))

    /** 添加城市: 已满十个或已添加过则不添加, 返回 false */
    fun addCity(city: City): Boolean {
        val cities = getCities()
        // findSelectedCode reads the saved list again. Ten saved cities or an already saved code
        // both give false.
        if (cities.size >= MAX_CITIES || findSelectedCode(city.code) != null) return false
        saveCities(cities + city)
        return true
    }

    fun deleteCity(city: City): Boolean {
        val cities = getCities()
        val left = cities.filterNot { TextUtils.equals(it.code, city.code) }
        saveCities(left)
        // True only if an entry with that code was removed; the list is saved either way.
        return left.size < cities.size
    }

    /** 设为默认城市; current 为 true 时改为标记首页正在显示的城市 */
    fun selectCity(city: City, current: Boolean = false): Boolean {
        val cities = getCities()
        // A code that is not among the saved cities changes nothing and returns false.
        if (findSelectedCode(city.code) == null) return false
        for (c in cities) {
            val same = TextUtils.equals(c.code, city.code)
            // Sets the flag true on the matching city and false on every other city. The current
            // flag and the default flag are never touched together.
            if (current) c.isCurrentShow = same else c.isDefault = same
        }
        saveCities(cities)
        return true
    }

    /** 默认城市, 没有时为第一个城市 */
    fun getCurrentCity(): City? = getCities().let { cities -> cities.firstOrNull { it.isDefault } ?: cities.firstOrNull() }

    /** 已添加城市中有此代码时返回它, 否则 null */
    fun findSelectedCode(code: String?): String? = getCities().firstOrNull { TextUtils.equals(it.code, code) }?.code

    /**
     * 把定位结果存为定位城市: 0 定位到的地方不在城市列表里, 1 已存为 (或换成) 定位城市, 2 定位城市未变
     */
    fun resolveLocation(info: LocationInfo): Int {
        // Matches by city name only, and the first CSV row wins. Without a match nothing is saved.
        val found = allCities().firstOrNull { it.city == info.city } ?: return 0
        val cities = getCities()
        // The same code is already saved as the location city, so nothing is written.
        if (cities.any { it.isLocation && it.code == found.code }) return 2
        found.isLocation = true
        found.cityId = LOCATION_CITY_ID
        // The location city goes first. The previous location entry and any saved entry with the
        // same code are dropped, so the code appears only once.
        saveCities(listOf(found) + cities.filterNot { it.isLocation || it.code == found.code })
        return 1
    }

    /** 随应用发布的全部城市, 按首字母排好 (A–Z 列表) */
    fun getSavedCities(): List<City>? = allCities()

    /**
     * A row is hot when its sixth column is exactly "1"; the row needs at least six columns.
     */
    fun getHotCities(): List<City>? = rows.filter { it[5] == "1" }.map(::toCity)

    /** 按名称的一部分查找城市 */
    fun searchCities(key: String): List<City> =
        allCities().filter { it.city.contains(key) || it.district.contains(key) }
}
