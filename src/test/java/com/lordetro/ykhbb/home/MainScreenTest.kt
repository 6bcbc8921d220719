/*
 * Robolectric tests launch MainActivity against a local backend and check its bottom tabs,
 * back-to-exit, recreation, the city drawer and the weather pages. JUnit builds a new instance for
 * each test method, so each test gets a fresh backend, which the @After method stops. Cities are
 * added to CityManager by name from its saved catalogue before the activity starts, and each
 * weather page is matched to its city by code and read only once its weather has loaded.
 */
package com.lordetro.ykhbb.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.network.api.idleUntil
import app.network.api.startBackend
import app.ui.widget.WeatherDetailDialog
import com.data.model.City
import com.lordetro.ykhbb.airquality.AirQualityActivity
import com.lordetro.ykhbb.airquality.CityListFragment
import com.lordetro.ykhbb.airquality.HomeFragment
import com.lordetro.ykhbb.airquality.RainListActivity
import com.lordetro.ykhbb.airquality.WeatherDetailActivity
import com.lordetro.ykhbb.airquality.WeatherFragment
import com.lordetro.ykhbb.city.CitySelectActivity
import com.lordetro.ykhbb.diary.DiaryCalendarFragment
import com.lordetro.ykhbb.feedback.SettingsActivity
import com.lordetro.ykhbb.history.TurntableFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talbetix.calc.ToolsFragment
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import com.zs.weather.season.R
import common.helper.util.CityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val backend = startBackend()

    @After
    fun stop() = backend.stop()

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun click(view: View) {
        idle()
        view.performClick()
        idle()
    }

    private fun start(vararg names: String): MainActivity {
        // first throws if the name is missing from the saved catalogue, failing the test at setup.
        names.forEach { name -> CityManager.addCity(CityManager.getSavedCities()!!.first { it.city == name }) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A fixed measure and layout make the RecyclerView create its rows without a drawn window, so
     * findViewHolderForAdapterPosition can find them.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 800, 1600) }

    /** The loaded page of the index-th saved city. */
    private fun page(activity: MainActivity, index: Int): View {
        val home = activity.supportFragmentManager.fragments.first { it is HomeFragment }
        // Pages are child fragments of the home tab; the one whose city code matches the index-th
        // saved city is picked.
        val page = home.childFragmentManager.fragments.map { it as WeatherFragment }.first { it.city!!.code == CityManager.getCities()[index].code }
        idleUntil { page.cityWeather != null }
        return page.requireView()
    }

    @Test
    fun tabsShowTheirFragmentsAndBackTwiceLeaves() {
        val activity = start()
        val selected = activity.getColor(R.color.selected_text)
        // Each entry lists container, label, icon and the icon's selected resource, paired with
        // the fragment that tab must show; the weather tab comes last to prove switching back.
        val tabs = listOf(
            listOf(R.id.ll_two, R.id.tv_two, R.id.iv_two, R.mipmap.tab_decision_selected) to TurntableFragment::class.java,
            listOf(R.id.ll_three, R.id.tv_three, R.id.iv_three, R.mipmap.tab_diary_selected) to DiaryCalendarFragment::class.java,
            listOf(R.id.ll_four, R.id.tv_four, R.id.iv_four, R.mipmap.tab_tools_selected) to ToolsFragment::class.java,
            listOf(R.id.ll_one, R.id.tv_one, R.id.iv_one, R.mipmap.tab_weather_selected) to HomeFragment::class.java)
        assertEquals(selected, activity.findViewById<TextView>(R.id.tv_one).currentTextColor)
        for ((ids, type) in tabs) {
            click(activity.findViewById(ids[0]))
            // After each click, exactly one fragment of the tab types may be visible.
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible && tabs.any { t -> t.second == it.javaClass } }
            assertEquals(listOf(type), shown.map { it.javaClass })
            for ((other, _) in tabs) {
                val color = if (other == ids) selected else activity.getColor(R.color.tab_text_normal)
                assertEquals(color, activity.findViewById<TextView>(other[1]).currentTextColor)
            }
            assertEquals(ids[3], shadowOf(activity.findViewById<ImageView>(ids[2]).drawable).createdFromResId)
        }

        // The first back only warns with a toast; a second back right after finishes.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecreatedMainScreenHoldsOneHomeTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        controller.recreate()
        idle()
        val homes = controller.get().supportFragmentManager.fragments.filter { it is HomeFragment }
        // After recreation the restored fragments must hold a single HomeFragment, and it must be
        // visible.
        assertEquals(listOf(true), homes.map { it.isVisible })
    }

    @Test
    fun closingTheDrawerWithNoCitiesKeepsTheAppName() {
        val activity = start()
        // the drawer slides only while it is drawn: open and close it at once
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        drawer.closeDrawer(GravityCompat.START, false)
        idle()
        assertEquals(activity.getString(R.string.app_name), activity.text(R.id.tvHeadAddress))
        // Opening and closing the drawer must leave nothing logged under the EventBus tag.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("EventBus").map { it.msg })
    }

    @Test
    fun weatherPagesSwipeRefreshAndOpenTheirEntries() {
        val activity = start("北京市", "上海市")
        assertEquals("27°", page(activity, 0).findViewById<TextView>(R.id.tv_temp).text.toString())
        assertEquals("北京市", activity.text(R.id.tvHeadAddress))
        assertEquals(2, activity.findViewById<ViewGroup>(R.id.indicator).childCount)

        // Turning the pager to page 1 moves the header to the second city.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        assertEquals("上海市", activity.text(R.id.tvHeadAddress))
        val view = page(activity, 1)
        val temp = view.findViewById<TextView>(R.id.tv_temp)
        assertEquals("28°", temp.text.toString())
        assertEquals("6天有雨", view.findViewById<TextView>(R.id.tv_rain_days).text.toString())

        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Clearing the text lets the wait below tell when the refresh has written new data.
        temp.text = ""
        refresh.autoRefresh()
        idleUntil { temp.text.isNotEmpty() }
        idle(3)
        assertEquals(RefreshState.None, refresh.state)

        val entries = listOf(R.id.ll_now to WeatherDetailActivity::class.java, R.id.tv_rain_days to RainListActivity::class.java,
            R.id.ivHomeAddAddress to CitySelectActivity::class.java, R.id.iv_add_weather to AirQualityActivity::class.java,
            R.id.iv_home_setting to SettingsActivity::class.java)
        for ((id, target) in entries) {
            // Header entries live in the activity, so the page is searched first and the activity
            // second.
            click(view.findViewById(id) ?: activity.findViewById(id))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            // The two entries that pass a city must pass the current page's city, not the first
            // one.
            if (id == R.id.ll_now || id == R.id.iv_add_weather) assertEquals("上海市", (started.getSerializableExtra("city") as City).city)
        }
        click(view.findViewById(R.id.tv_tab_hourly))
        assertEquals(6, view.findViewById<ViewGroup>(R.id.ll_hourly).childCount)
        // The second live-index row opens a WeatherDetailDialog showing that index.
        click(laidOut(view.findViewById(R.id.rcv_live_index)).findViewHolderForAdapterPosition(1)!!.itemView)
        val dialog = ShadowDialog.getLatestDialog() as WeatherDetailDialog
        assertEquals("感冒指数：较易发", dialog.findViewById<TextView>(R.id.tv_weather_status).text.toString())
    }

    @Test
    fun drawerSelectsDeletesReordersAndAddsCities() {
        // Only the first city is marked as the location city, which cannot be deleted.
        CityManager.saveCities(listOf("广州市", "北京市", "上海市", "深圳市").map { name ->
            CityManager.getSavedCities()!!.first { it.city == name }.also { it.isLocation = name == "广州市" }
        })
        val activity = start()
        click(activity.findViewById(R.id.llAddress))
        // Each call lays the list out again, so holders match the adapter after every change.
        val list = { laidOut(activity.findViewById<SwipeRecyclerView>(R.id.recycler_city)) }
        val row = { i: Int -> list().findViewHolderForAdapterPosition(i)!! }
        val delete = { i: Int -> click(row(i).itemView.findViewById<ViewGroup>(R.id.swipe_right).getChildAt(0)) }
        val names = { (0 until list().adapter!!.itemCount).map { row(it).itemView.findViewById<TextView>(R.id.city_name).text.toString() } }
        assertEquals(listOf("广州市", "北京市", "上海市", "深圳市"), names())

        // Picking the third row moves the pager to item 2 and the header to that city.
        click(row(2).itemView.findViewById(R.id.top_city))
        assertEquals("上海市", activity.text(R.id.tvHeadAddress))
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)

        delete(0)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        // The item touch helper is private, so reflection reaches its move listener to reorder
        // without a drag; moving row 2 above row 1 reorders the saved cities too.
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
        assertTrue((helper.get(list()) as DefaultItemTouchHelper).onItemMoveListener.onItemMove(row(2), row(1)))
        assertEquals(listOf("广州市", "上海市", "北京市", "深圳市"), CityManager.getCities().map { it.city })
        // After the move the list is 广州市, 上海市, 北京市, 深圳市, so deleting row 1 removes 上海市.
        delete(1)
        assertEquals(listOf("广州市", "北京市", "深圳市"), names())
        click(row(2).itemView.findViewById(R.id.delete_city))
        assertEquals(listOf("广州市", "北京市"), names())
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        // Dropping the location city leaves one city, and deleting that last one is refused.
        CityManager.saveCities(CityManager.getCities().drop(1))
        (activity.supportFragmentManager.fragments.first { it is CityListFragment } as CityListFragment).refreshCityList()
        delete(0)
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())

        click(activity.findViewById(R.id.btn_add))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CitySelectActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("keyType", 0))
    }
}
