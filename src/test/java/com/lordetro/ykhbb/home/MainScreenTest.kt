package com.lordetro.ykhbb.home

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.network.api.idleUntil
import app.network.api.startBackend
import com.lordetro.ykhbb.airquality.CityListFragment
import com.lordetro.ykhbb.airquality.HomeFragment
import com.lordetro.ykhbb.airquality.WeatherFragment
import com.lordetro.ykhbb.city.CitySelectActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.lordetro.ykhbb.diary.DiaryCalendarFragment
import com.lordetro.ykhbb.history.TurntableFragment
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
import org.robolectric.shadows.ShadowToast
import server.WeatherServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private var backend: WeatherServer? = null

    @After
    fun stop() {
        backend?.stop()
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun click(view: View) {
        idle()
        view.performClick()
        idle()
    }

    private fun save(vararg names: String) = names.forEach { name ->
        CityManager.addCity(CityManager.getSavedCities()!!.first { it.city == name })
    }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun home(activity: MainActivity) = activity.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun page(home: HomeFragment, index: Int): WeatherFragment {
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)
        return home.childFragmentManager.fragments.map { it as WeatherFragment }.first { it.cityName!!.city == CityManager.getCities()[index].city }
            .also { assertTrue(pager.childCount > 0) }
    }

    private fun loaded(page: WeatherFragment): String {
        idleUntil { page.cityWeather != null }
        return page.requireView().findViewById<TextView>(R.id.tv_temp).text.toString()
    }

    @Test
    fun tabsShowTheirFragmentsAndBackTwiceLeaves() {
        val activity = start()
        val selected = activity.getColor(R.color.selected_text)
        val normal = activity.getColor(R.color.tab_text_normal)
        assertTrue(home(activity).isVisible)
        assertEquals(selected, activity.findViewById<TextView>(R.id.tv_one).currentTextColor)
        val tabs = listOf(
            Triple(R.id.ll_two, TurntableFragment::class.java, R.mipmap.tab_decision_selected),
            Triple(R.id.ll_three, DiaryCalendarFragment::class.java, R.mipmap.tab_diary_selected),
            Triple(R.id.ll_four, ToolsFragment::class.java, R.mipmap.tab_tools_selected),
            Triple(R.id.ll_one, HomeFragment::class.java, R.mipmap.tab_weather_selected)
        )
        val texts = mapOf(R.id.ll_one to R.id.tv_one, R.id.ll_two to R.id.tv_two, R.id.ll_three to R.id.tv_three, R.id.ll_four to R.id.tv_four)
        val icons = mapOf(R.id.ll_one to R.id.iv_one, R.id.ll_two to R.id.iv_two, R.id.ll_three to R.id.iv_three, R.id.ll_four to R.id.iv_four)
        for ((tab, type, icon) in tabs) {
            click(activity.findViewById(tab))
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible && tabs.any { t -> t.second == it.javaClass } }
            assertEquals(listOf(type), shown.map { it.javaClass })
            for ((ll, tv) in texts) assertEquals(if (ll == tab) selected else normal, activity.findViewById<TextView>(tv).currentTextColor)
            assertEquals(icon, shadowOf(activity.findViewById<ImageView>(icons.getValue(tab)).drawable).createdFromResId)
        }

        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun weatherPagesSwipeAndRefresh() {
        backend = startBackend()
        save("北京市", "上海市")
        val activity = start()
        val home = home(activity)
        assertEquals("27°", loaded(page(home, 0)))
        assertEquals("北京市", activity.text(R.id.tvHeadAddress))
        val indicator = activity.findViewById<ViewGroup>(R.id.indicator)
        assertEquals(View.VISIBLE, indicator.visibility)
        assertEquals(2, indicator.childCount)

        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        assertEquals("上海市", activity.text(R.id.tvHeadAddress))
        val second = page(home, 1)
        assertEquals("28°", loaded(second))
        assertEquals("3天有雨", second.requireView().findViewById<TextView>(R.id.tv_rain_days).text.toString())

        val temp = second.requireView().findViewById<TextView>(R.id.tv_temp)
        val refresh = second.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        temp.text = ""
        refresh.autoRefresh()
        idleUntil { temp.text.isNotEmpty() }
        assertEquals("28°", temp.text.toString())
        idle(3)
        assertEquals(RefreshState.None, refresh.state)
    }

    private fun drawerList(activity: MainActivity) = activity.findViewById<SwipeRecyclerView>(R.id.recycler_city).also {
        it.measure(0, 0)
        it.layout(0, 0, 800, 1600)
    }

    private fun clickInRow(activity: MainActivity, row: Int, id: Int) =
        click(drawerList(activity).findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id))

    @Test
    fun drawerSelectsDeletesReordersAndAddsCities() {
        backend = startBackend()
        CityManager.saveCities(listOf("广州市", "北京市", "上海市").map { name ->
            CityManager.getSavedCities()!!.first { it.city == name }.also { it.isLocation = name == "广州市" }
        })
        val activity = start()
        click(activity.findViewById(R.id.llAddress))
        val names = { (0 until drawerList(activity).adapter!!.itemCount).map {
            drawerList(activity).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.city_name).text.toString() } }
        assertEquals(listOf("广州市", "北京市", "上海市"), names())

        clickInRow(activity, 2, R.id.top_city)
        assertEquals("上海市", activity.text(R.id.tvHeadAddress))
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)

        clickInRow(activity, 0, R.id.delete_city)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        val field = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
        val list = drawerList(activity)
        val mover = (field.get(list) as DefaultItemTouchHelper).onItemMoveListener
        assertTrue(mover.onItemMove(list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(1)!!))
        assertEquals(listOf("广州市", "上海市", "北京市"), CityManager.getCities().map { it.city })
        clickInRow(activity, 1, R.id.delete_city)
        assertEquals(listOf("广州市", "北京市"), names())
        CityManager.saveCities(CityManager.getCities().drop(1))
        (activity.supportFragmentManager.fragments.first { it is CityListFragment } as CityListFragment).refreshCityList()
        clickInRow(activity, 0, R.id.delete_city)
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())

        click(activity.findViewById(R.id.btn_add))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CitySelectActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("keyType", 0))
    }
}
