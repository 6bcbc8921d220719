package com.citydata.bean

/**
 * 城市变化事件 (EventBus): action 为事件名 (city_select, city_select_change, scrollUp, scrollDown), code 为城市的 cityId
 */
class CitySelectEvent(val code: Int, val action: String)
