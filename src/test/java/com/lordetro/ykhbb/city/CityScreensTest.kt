/*
 * Robolectric tests cover choosing, refusing and locating cities on CitySelectActivity and
 * LocationActivity, with MainActivity showing the chosen city in tvHeadAddress. The config
 * installs CityManagerTest.HangzhouGeocoder as a shadow, so the fix that deliverFix simulates
 * resolves through it once allowLocating has granted permissions and enabled a provider.
 * CityManager carries the saved cities between steps of a test. LocationObservable's observers are
 * cleared after each test. Screens start with keyType 1 and the main looper is idled once after
 * setup.
 */
package com.lordetro.ykhbb.city

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordetro.ykhbb.airquality.LocationActivity
import com.lordetro.ykhbb.home.MainActivity
import com.weather.view.LetterSideBar
import com.zs.weather.season.R
import common.helper.util.CityManager
import common.helper.util.CityManagerTest
import common.helper.util.LocationObservable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CityManagerTest.HangzhouGeocoder::class])
class CityScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @After
    fun tearDown() = LocationObservable.deleteObservers()

    /**
     * idleFor advances the main looper's clock, so posted delays up to that many seconds run.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun click(view: View) {
        // Three seconds clears the list's two-second window between accepted clicks, noted in
        // aSavedCityOrAnEleventhIsRefused. pick skips this wait.
        idle(3)
        view.performClick()
        idle()
    }

    /**
     * Throws if no saved city has that name.
     */
    private fun save(name: String) = CityManager.addCity(CityManager.getSavedCities()!!.first { it.city == name })

    private fun <T : Activity> start(type: Class<T>): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("keyType", 1)).setup().get().also { idle() }

    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 800, 1600) }

    /** Clicks the row of the A–Z list that shows the city (the header is row 0). */
    private fun pick(activity: CitySelectActivity, name: String) {
        // The A–Z list is assumed to follow getSavedCities order, so index 5 becomes position 6. A
        // missing name gives −1 + 1 = 0 and would click the header.
        val position = CityManager.getSavedCities()!!.indexOfFirst { it.city == name } + 1
        val list = laidOut(activity.findViewById(R.id.rv_choose_area))
        list.scrollToPosition(position)
        // Laying out again after scrollToPosition binds the rows near the target, so its holder
        // exists even far down the list.
        laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun opened(activity: Activity, type: Class<*>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }

    /** Grants location and turns the provider on; the geocoder answers Hangzhou. */
    private fun allowLocating(provider: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        shadowOf(locationManager).setProviderEnabled(provider, true)
    }

    /** Delivers a fix and waits for the screen to leave. */
    private fun deliverFix(provider: String, activity: Activity) {
        shadowOf(locationManager).simulateLocation(Location(provider).apply { latitude = 30.26; longitude = 120.13 })
        // Up to 100 rounds of one looper second plus 20 ms of real sleep, which lets work on other
        // threads progress. The rounds stop doing anything once the screen is finishing.
        for (i in 0 until 100) if (!activity.isFinishing) { idle(); Thread.sleep(20) }
    }

    @Test
    fun choosingFromTheListOrHotCitiesSavesItAndShowsItsPage() {
        // Beijing is saved first so the chosen city lands second in the expected order.
        save("北京市")
        val main = start(MainActivity::class.java)
        val select = start(CitySelectActivity::class.java)
        pick(select, "杭州市")
        opened(select, MainActivity::class.java)
        assertEquals(listOf("北京市", "杭州市"), CityManager.getCities().map { it.city })
        idle()
        // The main screen that is already running updates its header after the idle, without being
        // rebuilt.
        assertEquals("杭州市", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())

        val again = start(CitySelectActivity::class.java)
        laidOut(again.findViewById(R.id.rv_choose_area))
        idle()
        // The cast relies on the HotCityFragment's root view being the RecyclerView itself.
        val hot = (again.supportFragmentManager.fragments.first { it is HotCityFragment }).requireView() as RecyclerView
        // Hot cities have no header row, so the list index is used directly as the adapter
        // position.
        val shanghai = CityManager.getHotCities()!!.indexOfFirst { it.city == "上海市" }
        click(laidOut(hot).findViewHolderForAdapterPosition(shanghai)!!.itemView)
        opened(again, MainActivity::class.java)
        idle()
        assertEquals("上海市", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
    }

    @Test
    fun aSavedCityOrAnEleventhIsRefused() {
        save("北京市")
        val select = start(CitySelectActivity::class.java)
        pick(select, "北京市")
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the list takes one click in two seconds of wall-clock time
        // Nine more cities added to Beijing fill the list to 10, so the next pick hits the limit.
        CityManager.getSavedCities()!!.drop(20).take(9).forEach { CityManager.addCity(it) }
        pick(select, "杭州市")
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        // The refused pick leaves the count at 10.
        assertEquals(10, CityManager.getCities().size)
    }

    @Test
    fun searchAndLetterBar() {
        val select = start(CitySelectActivity::class.java)
        val input = select.findViewById<EditText>(R.id.etAddress)
        val results = select.findViewById<RecyclerView>(R.id.rvSearchAddress)
        // The search runs on setText with no idle, so the results are visible immediately.
        // containsAll allows further matches.
        input.setText("州")
        assertEquals(View.VISIBLE, results.visibility)
        val found = (0 until results.adapter!!.itemCount).map { (results.adapter as SearchViewModel).getItem(it).city }
        assertTrue(found.containsAll(listOf("广州市", "杭州市", "苏州市", "郑州市")))
        input.setText("省")
        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast())
        input.setText("")
        assertEquals(View.GONE, results.visibility)

        val list = laidOut(select.findViewById(R.id.rv_choose_area))
        val bar = select.findViewById<LetterSideBar>(R.id.sb_choose_area).apply { measure(0, 0); layout(0, 0, 40, 2600) }
        // The bar is 2600 px tall, so each of 26 letters gets 100 px. G is index 6, and (6 + 0.5)
        // × 100 = 650 is the middle of its band.
        val y = 2600f * ('G' - 'A' + 0.5f) / 26
        // x = 20 is the horizontal centre of the 40 px bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 20f, y, 0))
        laidOut(list)
        // The + 1 skips the header row, as pick also does.
        val first = CityManager.getSavedCities()!!.indexOfFirst { it.letter == "G" } + 1
        assertEquals(first, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals("G", select.findViewById<TextView>(R.id.tv_selected_letter).text.toString())
    }

    @Test
    fun locatingWithPermissionAddsTheLocationCity() {
        save("北京市")
        allowLocating(LocationManager.NETWORK_PROVIDER)
        val select = start(CitySelectActivity::class.java)
        // The header holder is kept so its text can be read after the screen has located.
        val header = laidOut(select.findViewById(R.id.rv_choose_area)).findViewHolderForAdapterPosition(0)!!.itemView
        click(header.findViewById(R.id.tvLocationFailed))
        deliverFix(LocationManager.NETWORK_PROVIDER, select)
        opened(select, MainActivity::class.java)
        assertEquals("西湖区", header.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        // The located city is placed ahead of the saved Beijing entry and flagged with isLocation.
        assertEquals(listOf("杭州市", "北京市"), CityManager.getCities().map { it.city })
        assertTrue(CityManager.getCities()[0].isLocation)
    }

    @Test
    fun grantingLocationInTheDialogLocatesOnce() {
        // The provider is on but no permission is granted, so the tap raises the dialog instead of
        // locating.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val select = start(CitySelectActivity::class.java)
        val header = laidOut(select.findViewById(R.id.rv_choose_area)).findViewHolderForAdapterPosition(0)!!.itemView
        click(header.findViewById(R.id.tvLocationFailed))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit))
        val asked = shadowOf(select).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An array of zeros reports every permission as PERMISSION_GRANTED.
        select.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle()
        // Exactly one request on the network provider means the grant path does not register a
        // listener twice.
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size)
    }

    @Test
    fun leavingByAChoiceStopsListeningForLocation() {
        // The controller is kept so that pause, stop and destroy can be driven after the pick.
        val screen = Robolectric.buildActivity(CitySelectActivity::class.java, Intent(app, CitySelectActivity::class.java).putExtra("keyType", 1)).setup()
        pick(screen.get(), "杭州市")
        screen.pause().stop().destroy()
        assertEquals(0, LocationObservable.countObservers())
    }

    @Test
    fun locationActivityResolvesTheCityAndOpensMain() {
        allowLocating(LocationManager.GPS_PROVIDER)
        val activity = start(LocationActivity::class.java)
        click(activity.findViewById(R.id.iv_add_weather))
        deliverFix(LocationManager.GPS_PROVIDER, activity)
        // MainActivity is built from the intent LocationActivity actually sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, opened(activity, MainActivity::class.java)).setup().get()
        idle()
        assertEquals("杭州市", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
    }

    @Test
    fun withoutGpsLocationActivityAsksForTheSettings() {
        allowLocating(LocationManager.GPS_PROVIDER)
        val activity = start(LocationActivity::class.java)
        click(activity.findViewById(R.id.iv_add_weather))
        // GPS is switched off while locating: the fix never comes
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // The toast and dialog are expected after 31 seconds of looper time have passed without a
        // fix.
        idle(31)
        assertEquals("请打开系统定位开关", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The settings screen is started for a result, so it is read from
        // nextStartedActivityForResult.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)

        click(activity.findViewById(R.id.ll_search))
        // The default of −1 makes a missing extra fail the check, not pass as 0.
        assertEquals(0, opened(activity, CitySelectActivity::class.java).getIntExtra("keyType", -1))
        assertTrue(activity.isFinishing)
    }
}
