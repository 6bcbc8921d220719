/*
 * Shows a three-column grid of hot cities from CityManager and adds a tapped city to the saved
 * cities. A tap first passes a two-second debounce. It is then turned away with a toast when ten
 * cities are already saved or when a saved city has the same code; otherwise CityManager.addCity
 * stores it. After a successful add, a CitySelectEvent goes out on EventBus 100 ms later through a
 * main-looper Handler, and the host activity either finishes at once (fromType 3) or first
 * launches MainActivity. fromType is read only when a tap is handled, so setFromType must run
 * before the user can tap.
 */
package com.lordetro.ykhbb.city

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.citydata.bean.CitySelectEvent
import com.lordetro.ykhbb.home.MainActivity
import com.lordetro.ykhbb.base.BaseFragment
import com.weather.view.SpaceItemDecoration
import com.zs.weather.season.R

import org.greenrobot.eventbus.EventBus

import common.helper.util.CityManager
import common.base.util.DisplayUtils
import common.util.helper.StringUtil
import common.util.helper.ToastHelper

class HotCityFragment : BaseFragment() {
    private var isClicking = false
    private var fromType = 0
    /**
     * Epoch millis of the last accepted tap; starting at 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0
    /**
     * The adapter is built on first access through hotCityAdapter, so the getter and initView
     * share this single instance.
     */
    private val adapterLazy: Lazy<HotCityAdapter> = lazy { HotCityAdapter(R.layout.frg_cityy_item) }
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun getLayoutId(): Int {
        return R.layout.frg_hot_city
    }

    override fun initView() {
        // Three equal columns with 8 dp spacing, converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context,3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(8f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = hotCityAdapter
        hotCityAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // The grid is filled only when CityManager returns a non-empty list; otherwise it stays
        // empty.
        val selectHotCities = CityManager.getHotCities()
        if (selectHotCities != null && selectHotCities.size > 0) {
            hotCityAdapter.setList(selectHotCities)
        }
    }

    /**
     * A value of 3 makes a successful add just finish the activity; any other value goes back to
     * MainActivity first.
     */
    fun setFromType(fromType: Int) {
        this.fromType = fromType
    }

    override fun initData() {
    }

    private val hotCityAdapter: HotCityAdapter
        get() = adapterLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View,
        position: Int
    ) {
        if (isClicking) {
            return
        }
        isClicking = true
        // Ignore clicks that come within two seconds of the previous one
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            isClicking = false
            return
        } else {
            // Example: with lastClickTime 10000, a tap at 11500 is dropped because 1500 < 2000,
            // while a tap at 12000 is accepted and stores 12000.
            lastClickTime = System.currentTimeMillis()
            isClicking = false
        }
        val cityEntity = adapter.data[position] as City
        val savedCities = CityManager.getCities()
        // The same toast appears again below when addCity itself returns false.
        if (savedCities.size == 10) {
            ToastHelper.show("最多只能添加10个城市")
            return
        }
        var isExist = false
        // Duplicates are matched by code, so a different City object for the same place still
        // counts as already saved.
        for (c in savedCities) {
            if (TextUtils.equals(cityEntity.code, c.code)) {
                isExist = true
            }
        }
        if (isExist) {
            ToastHelper.show("当前城市已存在")
            return
        }
        val added = CityManager.addCity(cityEntity)
        if (added) {
            // The event is posted from a later main-loop turn, after finish() and startActivity()
            // below have already been called.
            mainHandler.postDelayed({  postCitySelected(cityEntity) },100)
            if (fromType == 3) {
                activity?.finish()
            } else {
                val intent = Intent(activity, MainActivity::class.java)
                // CLEAR_TOP removes any activities above an existing MainActivity in its task, so
                // the user lands on the main screen and does not stack a new copy on top.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                activity?.finish()
            }
        }else{
            ToastHelper.show("最多只能添加10个城市")
        }
    }

    class HotCityAdapter(layoutResId: Int) : BaseQuickAdapter<City, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: City) {
            if (!StringUtil.isEmpty(item.city)) {
                // Long names are cut to their first two characters
                if (item.city!!.length > 5) {
                    // Example: a six-character name shows only its first two characters, while a
                    // five-character name is shown whole.
                    holder.setText(R.id.tv_city, item.city!!.substring(0, 2))
                } else {
                    holder.setText(R.id.tv_city, item.city)
                }
            }
            // The selected look comes from CityManager at bind time, so it changes only when the
            // item is bound again.
            holder.getView<TextView>(R.id.tv_city).isSelected = !TextUtils.isEmpty(CityManager.findSelectedCode(item.code))
        }
    }

    companion object {

        private fun postCitySelected(city: City) {
            // Carries only the cityId and the fixed tag "city_select"; subscribers get it from the
            // default EventBus.
            val event = CitySelectEvent(city.cityId, "city_select")
            EventBus.getDefault().post(event)
        }
    }
}
