package com.lordetro.ykhbb.airquality

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.models.weather.response.CityItem
import common.base.util.DisplayUtils
import common.utils.core.DateUtils

/**
 * 气温走势图: 逐日的白天与夜间温度两条折线, 点上标温度, 底部标日期 (MM/dd)
 */
class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var days: List<CityItem> = emptyList()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.dp2px(context, 2).toFloat()
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = DisplayUtils.dp2px(context, 11).toFloat()
        textAlign = Paint.Align.CENTER
    }

    fun setData(list: MutableList<CityItem>) {
        days = list.toList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (days.size < 2) return
        val day = days.map { it.tempDay!!.toInt() }
        val night = days.map { it.tempNight!!.toInt() }
        val low = (day + night).minOrNull()!!
        val range = maxOf((day + night).maxOrNull()!! - low, 1)
        val text = textPaint.textSize
        val column = width.toFloat() / days.size
        val top = text * 2
        val bottom = height - text * 3
        fun x(i: Int) = column * (i + 0.5f)
        fun y(t: Int) = bottom - (t - low) * (bottom - top) / range
        for ((temps, colour) in listOf(day to "#FF9F43", night to "#17C8FF")) {
            linePaint.color = Color.parseColor(colour)
            for (i in temps.indices) {
                if (i > 0) canvas.drawLine(x(i - 1), y(temps[i - 1]), x(i), y(temps[i]), linePaint)
                canvas.drawText("${temps[i]}°", x(i), y(temps[i]) - text / 2, textPaint)
            }
        }
        for (i in days.indices) {
            val date = DateUtils.dateToStr(DateUtils.parse(days[i].predictDate, "yyyy-MM-dd"), "MM/dd")
            canvas.drawText(date, x(i), height - text, textPaint)
        }
    }
}
