/*
 * Shows a list of rain items for one place, with the place name as the title. A caller uses
 * launch, which stores the list and the city in companion fields and then opens this screen.
 * initViews later reads those fields to fill the title and the vertical list. Nothing travels in
 * the intent, so these fields are the only link between the caller and this screen.
 */
package com.lordetro.ykhbb.airquality

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordetro.ykhbb.airquality.RainListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.models.weather.response.CityItem
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import app.util.ViewUtils
import app.helper.core.StatusBarHelper

class RainListActivity : BaseActivity() {

    companion object {

        /**
         * Shared by every instance and only replaced by the next launch call, so both still hold
         * the last values after this screen closes.
         */
        private var rainList: List<CityItem>? = null
        private var cityInfo: City? = null

        private fun setCityInfo(cityInfo: City?) {
            this.cityInfo = cityInfo
        }

        private fun setRainList(rainList: List<CityItem>?) {
            this.rainList = rainList
        }

        fun launch(
            activity: FragmentActivity,
            rainList: List<CityItem>?,
            cityInfo: City?
        ) {
            setRainList(rainList)
            setCityInfo(cityInfo)
            // The setters above must run before startActivity, because initViews reads these
            // fields rather than intent extras.
            val intent = Intent(activity, RainListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        //设置状态栏
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setStatusBarDarkFont(this, false)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)

        // Copied into a local so the null check smart-casts the mutable companion field.
        val cityInfo = cityInfo
        if (cityInfo != null) {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            // Prefer the district, then the city, then the province
            findViewById<TextView>(R.id.tv_title).text =
                if (!cityInfo.district.isNullOrEmpty()) {
                    cityInfo.district
                } else {
                    // For example, an empty district with city "X" gives "X"; if district and city
                    // are both null or empty and province is null, the title is empty.
                    if (!cityInfo.city.isNullOrEmpty()) {
                        cityInfo.city
                    } else cityInfo.province ?: ""
                }
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }

        val rainListAdapter: BaseQuickAdapter<CityItem, BaseViewHolder> = RainListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = rainListAdapter
        rainListAdapter.setList(rainList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rain_list
    }

    override fun initListeners() {


    }

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another screen, so showAd is called again
        // each time.
        ViewUtils.showAd(this, findViewById<FrameLayout>(R.id.fy_content))
    }
}
