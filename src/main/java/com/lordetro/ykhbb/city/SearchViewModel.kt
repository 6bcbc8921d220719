package com.lordetro.ykhbb.city

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.zs.weather.season.R
import common.helper.util.CityManager

/** 选择城市页的搜索结果列表 */
class SearchViewModel : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city_letter) {

    /**
     * Results are replaced through setList, so each search fully replaces the previous list.
     */
    fun search(key: String) = setResults(CityManager.searchCities(key))

    fun setResults(cities: List<City>) = setList(cities)

    override fun convert(holder: BaseViewHolder, item: City) {
        // The row layout is shared with the letter-grouped list, so its letter header is hidden
        // for search results.
        holder.setGone(R.id.tv_letter, true)
        // Each row reads as city, full-width comma, province.
        holder.setText(R.id.tv_name, "${item.city}，${item.province}")
    }
}
