/*
 * Shows cities in a list where only the first city of each letter displays its letter header. A
 * map from letter to first position drives both the headers in convert and the lookup in
 * getPositionForLetter. buildLetterIndex fills that map from the current data, so it has to run
 * again after every data change; while the map is empty no header shows.
 */
package com.lordetro.ykhbb.city

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.zs.weather.season.R

/** 选择城市页的 A–Z 城市列表: 每个首字母的第一个城市上方显示该字母 */
class CityListAdapter(cities: List<City>) : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city_letter, cities.toMutableList()) {
    private val letterIndex = mutableMapOf<String, Int>()

    /**
     * setList replaces the rows but leaves the letter map unchanged.
     */
    fun setData(cities: List<City>) = setList(cities)

    fun buildLetterIndex() {
        letterIndex.clear()
        data.forEachIndexed { i, city -> letterIndex.getOrPut(city.letter) { i } }
    }

    /** 该字母第一个城市在数据中的位置, 没有时为 -1 */
    fun getPositionForLetter(letter: String) = letterIndex[letter] ?: -1

    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tv_letter, item.letter)
        holder.setGone(R.id.tv_letter, letterIndex[item.letter] != getItemPosition(item))
        holder.setText(R.id.tv_name, item.city)
    }
}
