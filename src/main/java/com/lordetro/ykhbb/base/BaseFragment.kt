/*
 * Inflates the subclass layout but defers initView and initData until the fragment first resumes,
 * and runs them once for each view it creates. onDestroyView resets the flag, so a recreated view
 * is set up again, and it clears the view cache.
 */
package com.lordetro.ykhbb.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(){

    protected open val viewCache = mutableMapOf<Int, View>()

    private var dataLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // A resume after a pause with the same view skips loading, because the flag stays true
        // until the view is destroyed.
        if (!dataLoaded) {
            dataLoaded = true
            loadData()
        }
    }

    protected open fun clearViewCache() {
        viewCache.clear()
    }

    protected open fun loadData() {
        initView()
        initData()
    }

}
