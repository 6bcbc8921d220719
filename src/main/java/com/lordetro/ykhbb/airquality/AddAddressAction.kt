/*
 * Callable action that opens city selection from the home fragment's context.
 */
package com.lordetro.ykhbb.airquality

import com.lordetro.ykhbb.city.CitySelectActivity

/** 首页 "+": 添加城市 */
class AddAddressAction(val fragment: HomeFragment) : Function0<Unit> {
    override fun invoke() = CitySelectActivity.start(fragment.requireContext(), 1)
}
