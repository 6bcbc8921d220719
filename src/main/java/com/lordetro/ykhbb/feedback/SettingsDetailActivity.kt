package com.lordetro.ykhbb.feedback

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.helper.core.StatusBarHelper
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import core.common.util.VersionUtil

/**
 * 关于: 应用名称与版本
 */
class SettingsDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_settings_detail

    override fun initViews(savedInstanceState: Bundle?) {
        // Pads the top bar by the status bar, so the back button and title sit below it.
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        // The text is "版本 " followed by the version name.
        findViewById<TextView>(R.id.tv_version).text = "版本 " + VersionUtil.getVersionName()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
