/*
 * Each time a new view first resumes, this creates a fresh view model and registers observers
 * before initView and initData run. Because clearViewCache is overridden here, destroying the view
 * clears viewCache2 rather than the inherited viewCache.
 */
package com.lordetro.ykhbb.base

import android.view.View
import com.jalronex.pllf.launch.UiLaunchViewModel

/**
 * ViewModel基类Fragment
 */
abstract class BaseViewModelFragment<VM : UiLaunchViewModel> : BaseFragment() {
    protected lateinit var mViewModel: VM
    protected val viewCache2 = mutableMapOf<Int, View>()
    override fun loadData() {
        mViewModel = createViewModel()
        observeViewModel()
        super.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache2.clear()
    }

    abstract fun createViewModel(): VM
    abstract fun observeViewModel()
}
