/*
 * Shows the user's saved cities in a list inside a drawer and lets the user delete, select, set as
 * default, reorder by long-press drag, or add a city. Cities are read from CityManager into the
 * adapter by refreshCityList, and every edit goes back to CityManager before the list is read
 * again. Other screens learn of deletions and selections through EventBus events, which are posted
 * on the main-thread handler 100 ms later. onDestroyView clears that handler. The drawer is set
 * only through newInstance.
 */
package com.lordetro.ykhbb.airquality

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.model.City
import com.citydata.bean.CitySelectEvent
import com.lordetro.ykhbb.base.BaseFragment
import com.lordetro.ykhbb.city.ManagedCityAdapter
import com.lordetro.ykhbb.city.CitySelectActivity
import com.umeng.analytics.MobclickAgent
import com.weather.view.SpaceItemDecoration
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.zs.weather.season.R
import app.util.ViewUtils.runIfNotNullActivity
import common.helper.util.CityManager
import app.helper.core.ClickHelper
import common.base.util.DisplayUtils
import common.util.helper.ToastHelper
import kotlinx.android.synthetic.main.fragment_city_list.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class CityListFragment : BaseFragment() {

    private val adapter by lazy { ManagedCityAdapter() }
    /**
     * Holds the delayed EventBus posts, so onDestroyView can cancel any that are still pending.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Set on the first top_city tap and never set back to false in this class, so later taps post
     * no further selection event.
     */
    var selectPending = false
    /**
     * Becomes true once CityManager.selectCity reports a change. This class never assigns it null.
     */
    var defaultCityChanged: Boolean? = false
    /**
     * Stays null unless newInstance receives a layout, and the safe calls on it then do nothing.
     */
    private var drawer: DrawerLayout? = null

    override fun getLayoutId() = R.layout.fragment_city_list

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the delayed event posts so none fires after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
    }

    override fun initView() {
        recycler_city.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(8f)))
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        recycler_city.layoutManager = LinearLayoutManager(requireContext())
        // setupRecyclerView can run again through refreshRecyclerView, so the adapter is detached
        // before the menu creator and listeners are set and attached again after them.
        recycler_city.adapter = null
        // Runs whenever a row's menu is built, so the analytics event is logged per menu, not per
        // deletion.
        recycler_city.setSwipeMenuCreator { _, rightMenu, _ ->
            MobclickAgent.onEvent(activity, "deleteBill")
            val deleteItem = SwipeMenuItem(activity)
            deleteItem.setImage(R.drawable.ic_delete)
            deleteItem.setText("删除")
            deleteItem.setTextSize(12)
            deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD)
            deleteItem.setTextColor(resources.getColor(R.color.colorTheme_dayTheme))
            deleteItem.setWidth(DisplayUtils.dp2px(50f))
            // -1 fills the row height
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem)
        }
        recycler_city.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            val city = adapter.data[adapterPosition]
            // Same rules as the delete_city button: the location city can't be deleted, and with
            // only one city left nothing is deleted and a toast is shown instead.
            if (city.isLocation) {
                ToastHelper.show("不能删除定位城市")
                return@setOnItemMenuClickListener
            }
            if (CityManager.getCities().size == 1) {
                ToastHelper.show("城市不能为空")
                return@setOnItemMenuClickListener
            }
            val isSuccess = CityManager.deleteCity(city)
            if (isSuccess) {
                refreshCityList()
                // The event carries -1 as its id and is posted 100 ms after the list reload.
                handler.postDelayed({ EventBus.getDefault().post(CitySelectEvent(-1, "city_select_change")) }, 100)
            }
        }
        recycler_city.adapter = adapter
        // Rows are added and removed with 1000 ms animations.
        recycler_city.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 1000
            removeDuration = 1000
        }
        adapter.notifyDataSetChanged()
        adapter.setEmptyView(R.layout.layout_empty_city)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val city = adapter.data[position] as City
            when (view.id) {
                R.id.delete_city -> {
                    if (city.isLocation) {
                        ToastHelper.show("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if (CityManager.getCities().size == 1) {
                        ToastHelper.show("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    val isSuccess = CityManager.deleteCity(city)
                    if (isSuccess) {
                        refreshCityList()
                        handler.postDelayed({ EventBus.getDefault().post(CitySelectEvent(-1, "city_select_change")) }, 100)
                    }
                }
                R.id.top_city -> {
                    requireActivity().runIfNotNullActivity {
                        // Taps are ignored while the adapter reports itself busy.
                        if (this@CityListFragment.adapter.isBusy()) {
                            return@runIfNotNullActivity
                        }
                        if (!selectPending) {
                            selectPending = true
                            // Sends the tapped city's id, then closes the drawer straight away,
                            // before the event arrives.
                            handler.postDelayed({ EventBus.getDefault().post(CitySelectEvent(city.cityId, "city_select")) }, 100)
                            drawer?.closeDrawers()
                        }
                    }
                }
                R.id.set_default_city -> {
                    // The list is reloaded only when selectCity returns true, so the rows show the
                    // new default.
                    if (CityManager.selectCity(city)) {
                        defaultCityChanged = true
                        refreshCityList()
                    }
                }
            }
        }
        // Row 0 can't be dragged, because onItemMove rejects it.
        recycler_city.isLongPressDragEnabled = true
        recycler_city.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }

            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val adapterPosition = srcHolder.adapterPosition
                val targetPosition = targetHolder.adapterPosition
                // The first entry can neither be moved nor replaced
                if (adapterPosition == 0 || targetPosition == 0) {
                    return false
                }
                // Example: dragging row 2 onto row 3 swaps entries 2 and 3, saves the list, then
                // animates the move. A drag over several rows saves once per swap.
                Collections.swap(adapter.data, adapterPosition, targetPosition)
                CityManager.saveCities(adapter.data)
                adapter.notifyItemMoved(adapterPosition, targetPosition)
                return true
            }
        })
        ClickHelper.setOnClick(btn_add, object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().runIfNotNullActivity {
                    MobclickAgent.onEvent(requireContext(), "wxtq_tjcs")
                    drawer?.closeDrawers()
                    CitySelectActivity.start(requireContext(), 1)
                }
            }
        })
        // Fills the list for the first time.
        refreshCityList()
    }

    /**
     * Replaces the adapter contents with a fresh read from CityManager. It runs after each delete
     * or default change.
     */
    fun refreshCityList() {
        val list = CityManager.getCities()
        adapter.setList(list)
    }

    fun refreshRecyclerView() {
        setupRecyclerView()
    }

    companion object {

        /**
         * The drawer is set only here, so an instance created any other way, including one the
         * system recreates, has a null drawer.
         */
        fun newInstance(layout: DrawerLayout?) = CityListFragment().also { it.drawer = layout }
    }
}
