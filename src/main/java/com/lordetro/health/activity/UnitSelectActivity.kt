/*
 * Shows a list of temperature units and returns the tapped unit to the caller as an activity
 * result. initViews reads the unitType extra and sets up a vertical RecyclerView with UnitAdapter.
 * It fills the list and wires item clicks only for a matching type. onItemClick puts the chosen
 * UnitItem into the result intent and closes the screen.
 */
package com.lordetro.health.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import convert.bean.UnitItem
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R

import app.helper.core.StatusBarHelper

class UnitSelectActivity : BaseActivity() {

    var adapter: UnitAdapter? = null

    /**
     * onItemClick indexes this list by position, so the adapter must show exactly this list in
     * this order.
     */
    val units: ArrayList<UnitItem> = arrayListOf(
        UnitItem(0, "摄氏度", "°C"),
        UnitItem(1, "华氏度", "°F"),
        UnitItem(2, "开尔文", "K"),
        UnitItem(3, "兰氏度", "°R"),
        UnitItem(4, "列氏度", "°Re")
    )

    var unitType = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_select
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.addStatusBarPadding(this, rlTop)
        StatusBarHelper.setStatusBarDarkFont(this, true)
        (findViewById<TextView>(R.id.tv_title)).text = "选择单位"
        (findViewById<ImageView>(R.id.iv_back)).setOnClickListener { v -> onBackClick(v) }
        // A missing extra gives 0, which matches no branch of the when below, so the list stays
        // empty and taps are not handled.
        unitType = intent.getIntExtra("unitType", 0)
        findViewById<RecyclerView>(R.id.rcv_unit).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        adapter = UnitAdapter()
        findViewById<RecyclerView>(R.id.rcv_unit).adapter = adapter
        when (unitType) {
            9 -> {
                adapter?.setList(units)
                adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    this@UnitSelectActivity.onItemClick(
                        adapter,
                        view,
                        position
                    )
                }
            }
        }
    }

    override fun initListeners() {
    }

    fun onBackClick(view: View?) {
        this.finish()
    }

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        // The position comes from the adapter that was given units, so it indexes units directly.
        // The caller reads the item back under this key.
        intent.putExtra("YUFDJNTGO", units[position])
        this.setResult(RESULT_OK, intent)
        this.finish()
    }
}
