/*
 * Gives every screen a fixed setup order in onCreate: the stored theme is applied before the
 * parent creates the window, then the subclass layout is set, portrait is requested, the bars are
 * styled, and initData runs initViews followed by initListeners.
 */
package com.lordetro.ykhbb.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import app.util.ThemeStore
import com.zs.weather.season.R

abstract class BaseActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so the theme reaches the window and the inflated views.
        setTheme(ThemeStore.getThemeId())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Any exception from the orientation request is swallowed so the rest of the setup still
        // runs.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception){}
        initImmersionBar()
        initData(savedInstanceState)
    }

    open fun initData(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
        initListeners()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initListeners()

    override fun onDestroy() {
        super.onDestroy()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.nav_bar)
            .init()
    }

}
