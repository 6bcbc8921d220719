/*
 * Binds each string item of this BaseQuickAdapter list into the tv_item_exercise_result text view
 * of an item_unit row.
 */
package com.talbetix.calc

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R

class UnitAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_unit){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_item_exercise_result,item)
    }
}
