/*
 * Creates the view model and registers its observers before the inherited initData calls initViews
 * and initListeners, so those hooks can use mViewModel.
 */
package com.lordetro.ykhbb.base

import android.os.Bundle
import com.jalronex.pllf.launch.UiLaunchViewModel

abstract class BaseViewModelActivity<VM : UiLaunchViewModel> : BaseActivity() {
    protected lateinit var mViewModel: VM

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        observeViewModel()
        super.initData(savedInstanceState)
    }

    abstract fun createViewModel(): VM
    abstract fun observeViewModel()
}
