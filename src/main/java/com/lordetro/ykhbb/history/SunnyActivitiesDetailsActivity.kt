/*
 * Shows one ActivityDetail read from the intent extra "sunnyActivitiesDetails": its title, its
 * content and an image loaded with Glide. A collect icon's selected state mirrors the detail's
 * isCollect flag. Each tap flips that flag, then saves the detail to ActivityStore or deletes it
 * from there, so the store follows the in-memory flag. The back icon closes the screen.
 */
package com.lordetro.ykhbb.history

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import app.util.ViewUtils
import app.helper.core.StatusBarHelper
import app.helper.core.ClickHelper
import app.decision.data.store.ActivityStore
import app.decision.main.data.model.ActivityDetail

class SunnyActivitiesDetailsActivity : BaseActivity() {
    /**
     * Set once in initViews and then changed in place by the collect handler, so the flag it
     * carries is the one that gets persisted.
     */
    private var details: ActivityDetail? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_sunny_activities_details
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val fl_container  = findViewById<FrameLayout>(R.id.fl_container)
        ViewUtils.prepareViewGroup(this, fl_container)
        details = intent.getSerializableExtra("sunnyActivitiesDetails") as ActivityDetail
        val rl_sunny_activities_details_top  = findViewById<RelativeLayout>(R.id.rl_sunny_activities_details_top)
        // Pads the top bar by the status bar height so its content sits below the status bar.
        StatusBarHelper.addStatusBarPadding(this, rl_sunny_activities_details_top)
        StatusBarHelper.setStatusBarDarkFont(this, true)
        // 点击事件
        val iv_sunny_activities_details_back  = findViewById<ImageView>(R.id.iv_sunny_activities_details_back)
        ClickHelper.setOnClick(iv_sunny_activities_details_back, object : ClickHelper.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        val tv_sunny_activities_details_collect  = findViewById<ImageView>(R.id.tv_sunny_activities_details_collect)
        ClickHelper.setOnClick(tv_sunny_activities_details_collect, object : ClickHelper.OnClickListener {
            override fun onClick() {
                // The flag is flipped first and everything after it uses the new value. For
                // example, false becomes true, the icon is selected and saveActivity stores the
                // detail; a second tap gives false, which calls deleteActivity.
                details!!.isCollect = !details!!.isCollect
                tv_sunny_activities_details_collect.setSelected(details!!.isCollect)
                if (details!!.isCollect) {
                    details!!.isCollect = true
                    ActivityStore.saveActivity(details!!)
                } else {
                    ActivityStore.deleteActivity(details!!)
                }
            }
        })
        if (details != null) {
            val iv_sunny_activities_details_title  = findViewById<TextView>(R.id.iv_sunny_activities_details_title)
            iv_sunny_activities_details_title.setText(details!!.title)
            // The placeholder shows while the image loads and stays if loading fails; centerCrop
            // fills the view.
            Glide.with(this)
                .load(details!!.imageString)
                .placeholder(R.mipmap.iv_placeholder)
                .error(R.mipmap.iv_placeholder)
                .centerCrop()
                .into(findViewById(R.id.iv_sunny_activities_details))
            val tv_sunny_activities_details_content  = findViewById<TextView>(R.id.tv_sunny_activities_details_content)
            tv_sunny_activities_details_content.setText(details!!.content)
            // Sets the starting icon state from the passed flag, so it is correct before any tap.
            tv_sunny_activities_details_collect.setSelected(details!!.isCollect)
        }
    }

    /**
     * Click handlers are attached in initViews, so nothing is registered here.
     */
    override fun initListeners() {
    }
}
