/*
 * Fills each diary list row from a DiaryEntry. iconIds is read as year, month, day to show the day
 * and the weekday. Missing weather, mood or attachment values fall back to fixed default icons and
 * text.
 */
package com.lordetro.ykhbb.diary

import common.utils.core.DateUtils
import app.ui.dialog.DiaryEntry
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R

class DiaryListAdapter: BaseQuickAdapter<DiaryEntry, BaseViewHolder>(R.layout.item_diary) {
    override fun convert(holder: BaseViewHolder, item: DiaryEntry) {
        holder.setText(R.id.tv_day, item.iconIds!![2].toString())
        holder.setText(R.id.tv_date_week,
            "/${item.iconIds!![1]}月 ${DateUtils.getWeekDay(item.iconIds!![0], item.iconIds!![1], item.iconIds!![2])}")
        // Titles longer than 12 characters are cut to their first 12 plus "...", so a 15-character
        // title shows as 12 characters and an ellipsis.
        holder.setText(R.id.tv_title,
            if (item.title!!.length > 12) item.title!!.substring(0, 12) + "..." else item.title)
        // Every branch sets the views, so a recycled row never keeps the previous entry's weather,
        // mood or image.
        if (item.weather != null) {
            holder.setImageResource(R.id.iv_icon, item.weather!!.iconRes)
            holder.setText(R.id.tv_weather, item.weather!!.label)
        } else {
            holder.setImageResource(R.id.iv_icon, R.mipmap.weather_qing)
            holder.setText(R.id.tv_weather, "晴天")
        }

        if (item.label != null) {
            holder.setImageResource(R.id.iv_mood, item.label!!.id)
            holder.setText(R.id.tv_mood, item.label!!.text)
        } else {
            holder.setImageResource(R.id.iv_mood, R.mipmap.diary_default_feel)
            holder.setText(R.id.tv_mood, "幸福")
        }

        if (item.attachment != null) {
            holder.setImageResource(R.id.iv_image, item.attachment!!.resId)
        } else {
            holder.setImageResource(R.id.iv_image, R.mipmap.diary_default_image)
        }

    }
}
