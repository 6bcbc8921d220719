/*
 * Hosts four bottom tabs that share one frame_layout container, with tab one showing at start.
 * Each tab's fragment is created on first selection and kept afterwards. A tab switch hides every
 * created fragment, resets all tab visuals, then adds or shows the chosen fragment, highlights its
 * tab and commits, all in one transaction. The LinearLayout selected flag records the current tab
 * and makes a tap on it a no-op. Back needs two presses to finish the activity.
 */
package com.lordetro.ykhbb.home

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.lordetro.ykhbb.airquality.HomeFragment
import com.lordetro.ykhbb.base.BaseActivity
import com.lordetro.ykhbb.diary.DiaryCalendarFragment
import com.lordetro.ykhbb.history.TurntableFragment
import com.talbetix.calc.ToolsFragment
import com.zs.weather.season.R
import common.util.helper.ToastHelper

class MainActivity : BaseActivity() {
    /**
     * Each tab fragment stays null until first needed and is then reused; tab switches hide and
     * show it rather than replace it, so its view state survives.
     */
    private var homeFragment: HomeFragment?=null
    private var turntableFragment: TurntableFragment?=null
    private var diaryFragment: DiaryCalendarFragment?=null
    private var toolsFragment: ToolsFragment?=null

    override fun initListeners() {
    }

    override fun getLayoutId(): Int = R.layout.activity_main


    override fun initViews(savedInstanceState: Bundle?) {
        // After recreation the FragmentManager restores the old fragments while these fields start
        // out null, so without this removal fresh instances would stack on top of the restored
        // ones. commitNow makes the removal finish before showDefaultTab adds the new home
        // fragment.
        if (savedInstanceState != null) {
            supportFragmentManager.beginTransaction().apply { supportFragmentManager.fragments.forEach { remove(it) } }.commitNow()
        }
        // Only tab one's fragment is built here; showDefaultTab dereferences it with !!, so it
        // must be set first. The other three are built on first selection.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        showDefaultTab()

        // Each listener receives the tapped view, but the select methods read selection state by
        // id instead.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { view -> selectOneTab(view) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { view -> selectTwoTab(view) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { view -> selectThreeTab(view) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { view -> selectFourTab(view) }
    }

    /**
     * Marking ll_one selected here is what makes a later tap on tab one return early.
     */
    private fun showDefaultTab() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        // commit is asynchronous, so the home fragment is attached on a later main-loop pass, not
        // during initViews.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_layout, homeFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.selected_text))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_weather_selected)
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
    }

    private val handler = Handler()

    /**
     * Starting at 0 means the first press always shows the toast, since the current epoch time is
     * far larger than 2000.
     */
    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 gives
        // 1500, not above 2000, so the activity finishes; a press at 12500 instead gives 2500 and
        // shows the toast again. A gap of exactly 2000 finishes.
        if ((currentTime - lastBackPressTime) > 2000) {  //两秒内第二次点击后退键才会退出应用
            ToastHelper.show("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    /***
     * 防止内存泄漏
     */
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message this handler holds.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    //页面选择事件---》
    private fun selectOneTab(view: View) {
        // Returns early on the current tab, so the target fragment is never the visible one when
        // the transaction below runs.
        if (findViewById<View>(R.id.ll_one).isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        // Each tab switch reapplies dark status-bar text, so whatever tab is chosen the status bar
        // keeps a dark font.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction.add(R.id.frame_layout, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.selected_text))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_weather_selected)
        // The selected flag is set at once, before the async commit runs, so a quick second tap on
        // this tab is already ignored.
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)

        transaction.commit()
    }

    /**
     * Tab two, same steps as tab one: hide all, reset, then add or show turntableFragment.
     */
    private fun selectTwoTab(view: View) {
        if (findViewById<View>(R.id.ll_two).isSelected()) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        // The first selection adds the fragment to the container; later ones only show it again.
        if (turntableFragment == null) {
            turntableFragment = TurntableFragment()
            transaction.add(R.id.frame_layout, turntableFragment!!)
        } else {
            transaction.show(turntableFragment!!)
        }
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.selected_text))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_decision_selected)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(true)

        transaction.commit()
    }

    /**
     * Tab three, same steps with diaryFragment.
     */
    private fun selectThreeTab(view: View) {
        if (findViewById<View>(R.id.ll_three).isSelected()) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        if (diaryFragment == null) {
            diaryFragment = DiaryCalendarFragment()
            transaction.add(R.id.frame_layout, diaryFragment!!)
        } else {
            transaction.show(diaryFragment!!)
        }

        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.selected_text))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_diary_selected)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(true)

        transaction.commit()
    }

    /**
     * Tab four, same steps with toolsFragment.
     */
    private fun selectFourTab(view: View) {
        if (findViewById<View>(R.id.ll_four).isSelected()) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        if (toolsFragment == null) {
            toolsFragment = ToolsFragment()
            transaction.add(R.id.frame_layout, toolsFragment!!)
        } else {
            transaction.show(toolsFragment!!)
        }
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.selected_text))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_tools_selected)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(true)

        transaction.commit()
    }

    //隐藏Fragment
    private fun hideFragments(transaction: FragmentTransaction) {
        // Only fragments created so far are hidden; the caller then adds or shows one fragment in
        // the same transaction, so just that one is visible after the commit.
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (turntableFragment != null) {
            transaction.hide(turntableFragment!!)
        }
        if (diaryFragment != null) {
            transaction.hide(diaryFragment!!)
        }
        if (toolsFragment != null) {
            transaction.hide(toolsFragment!!)
        }
    }

    //底部TabBar状态重置
    private fun resetTabs() {
        // Clears the selected flag, text colour and icon on all four tabs; the caller then
        // highlights only the chosen one.
        findViewById<LinearLayout>(R.id.ll_one).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(false)

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_normal))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_weather)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_decision)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_diary)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_tools)

    }
}
