/*
 * Callable action run on a page change that records the new page and retitles the header.
 */
package com.lordetro.ykhbb.airquality

import android.text.TextUtils
import common.helper.util.CityManager
import kotlinx.android.synthetic.main.fragment_home.*

/** 翻到另一页: 记下当前页, 标题换成该页的城市 */
class PageSelectedAction(val fragment: HomeFragment, val position: Int) : Function0<Unit> {
    override fun invoke() {
        // Stored before the lookup, so the index is recorded even when no saved city exists at
        // that position.
        fragment.currentIndex = position
        val city = CityManager.getCities().getOrNull(position) ?: return
        // The title falls back from district to city to province, e.g. an empty district shows the
        // city name.
        fragment.tvHeadAddress.text = when {
            !TextUtils.isEmpty(city.district) -> city.district
            !TextUtils.isEmpty(city.city) -> city.city
            else -> city.province
        }
    }
}
