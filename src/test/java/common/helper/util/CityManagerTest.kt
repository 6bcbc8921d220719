/*
 * Tests CityManager and LocationObservable against Robolectric's preferences and location service.
 * city looks a city up in the catalogue that getSavedCities returns, names lists the user's
 * current cities, and each test adds cities before reading them back. Location tests register an
 * Observer on the shared LocationObservable, enable the network provider and start locating.
 * tearDown removes every observer so none reaches the next test, and HangzhouGeocoder makes any
 * located point resolve to one fixed province, city and district.
 */
package common.helper.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.data.model.City
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale
import java.util.Observer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CityManagerTest {

    private fun city(name: String) = CityManager.getSavedCities()!!.first { it.city == name }

    private fun names() = CityManager.getCities().map { it.city }

    @After
    fun tearDown() = LocationObservable.deleteObservers()

    @Test
    fun addingAnEleventhOrASavedCityIsRefused() {
        val all = CityManager.getSavedCities()!!
        assertTrue(CityManager.addCity(all[0]))
        // A fresh lookup of the same city counts as a duplicate and is refused.
        assertFalse(CityManager.addCity(city(all[0].city)))
        // Catalogue positions 1 to 9 bring the list to ten cities. The eleventh is refused, and
        // the order of addition is kept.
        all.subList(1, 10).forEach { assertTrue(CityManager.addCity(it)) }
        assertFalse(CityManager.addCity(all[10]))
        assertEquals(all.take(10).map { it.city }, names())
        // findSelectedCode returns the code only for an added city, and null otherwise.
        assertEquals(all[3].code, CityManager.findSelectedCode(all[3].code))
        assertEquals(null, CityManager.findSelectedCode(all[10].code))
    }

    @Test
    fun aDeletedCityIsGone() {
        CityManager.addCity(city("北京市"))
        CityManager.addCity(city("上海市"))
        assertTrue(CityManager.deleteCity(city("北京市")))
        // Deleting a city that is no longer in the list returns false.
        assertFalse(CityManager.deleteCity(city("北京市")))
        assertEquals(listOf("上海市"), names())
    }

    @Test
    fun orderAndDefaultAreKeptInThePreferences() {
        listOf("北京市", "上海市", "广州市").forEach { CityManager.addCity(city(it)) }
        // Saving the reversed list changes the stored order. Selecting a city that was never added
        // fails.
        CityManager.saveCities(CityManager.getCities().reversed())
        assertTrue(CityManager.selectCity(city("上海市")))
        assertFalse(CityManager.selectCity(city("杭州市")))
        val saved = RuntimeEnvironment.getApplication()
            .getSharedPreferences("weather_sp", Context.MODE_PRIVATE).getString("city_manager", null)!!
        // The string stored under city_manager in weather_sp lists the cities in the saved order.
        assertTrue(saved.indexOf("广州市") < saved.indexOf("上海市") && saved.indexOf("上海市") < saved.indexOf("北京市"))
        assertEquals(listOf("广州市", "上海市", "北京市"), names())
        assertEquals("上海市", CityManager.getCurrentCity()!!.city)
    }

    @Test
    fun searchFindsACityByPartOfItsName() {
        // Search matches any part of a name: one hit for 杭, several for 州, and none for a name
        // outside the catalogue.
        assertEquals(listOf("杭州市"), CityManager.searchCities("杭").map { it.city })
        assertTrue(CityManager.searchCities("州").map { it.city }.containsAll(listOf("广州市", "苏州市", "郑州市")))
        assertTrue(CityManager.searchCities("巴黎").isEmpty())
        assertTrue(CityManager.getHotCities()!!.any { it.city == "北京市" })
    }

    @Implements(Geocoder::class)
    class HangzhouGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.CHINA).apply { adminArea = "浙江省"; locality = "杭州市"; subLocality = "西湖区" })
    }

    private fun locate(): List<LocationInfo> {
        val results = mutableListOf<LocationInfo>()
        // The observer collects each LocationInfo that LocationObservable notifies. The list is
        // returned before anything arrives and fills later.
        LocationObservable.addObserver(Observer { _, arg -> results.add(arg as LocationInfo) })
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        LocationObservable.startLocating()
        return results
    }

    @Test
    @Config(shadows = [HangzhouGeocoder::class])
    fun aLocatedPlaceBecomesTheLocationCity() {
        CityManager.addCity(city("北京市"))
        CityManager.addCity(city("杭州市"))
        val results = locate()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.26; longitude = 120.13 })
        // Idles the main looper and sleeps 20 ms per pass, for up to 100 passes, until a result
        // arrives.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) break
            Thread.sleep(20)
        }
        val info = LocationObservable.locationInfo
        assertEquals(listOf(1), results.map { it.state })
        assertEquals(listOf("浙江省", "杭州市", "西湖区"), listOf(info.province, info.city, info.district))
        // resolveLocation returns 1 the first time and puts 杭州市 at the front, marked as the
        // location city. The same info again returns 2, and a place missing from the catalogue
        // returns 0.
        assertEquals(1, CityManager.resolveLocation(info))
        assertEquals(listOf("杭州市", "北京市"), names())
        assertTrue(CityManager.getCities()[0].isLocation)
        assertEquals(2, CityManager.resolveLocation(info))
        assertEquals(0, CityManager.resolveLocation(LocationInfo(1, "法兰西岛", "巴黎", null)))
    }

    @Test
    fun aFailedFixNotifiesTheFailedState() {
        val results = locate()
        // With no fix simulated, 31 virtual seconds pass and exactly one notification arrives,
        // with state 2.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS)
        assertEquals(listOf(2), results.map { it.state })
        assertEquals(2, LocationObservable.locationInfo.state)
    }
}
