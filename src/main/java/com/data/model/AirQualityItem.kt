package com.data.model

/**
 * 空气质量指标: 名称 (PM2.5 等), 说明, 浓度值, 等级文字
 */
class AirQualityItem(val name: String, val desc: String, val value: Int, val levelText: String)
