/*
 * Backs a ViewPager2 with the fragment list given at construction: each page position returns the
 * fragment at that index, and the page count is the list size.
 */
package com.lordetro.ykhbb.city

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class CityPagerAdapter(
    ac: FragmentActivity, fm: FragmentManager,
    fragmentList: List<Fragment>
) : FragmentStateAdapter(ac) {
    private var fragments: List<Fragment> = ArrayList()

    init {
        fragments = fragmentList
    }

    /**
     * Hands back the same instance that was passed in, so position must lie in 0 until size or the
     * list lookup throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
