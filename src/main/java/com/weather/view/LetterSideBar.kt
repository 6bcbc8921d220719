/*
 * Draws the letters A to Z in equal rows and turns touch positions into letters. During a press,
 * each letter is reported once as the finger enters it and is shown on the overlay. Lifting or
 * cancelling hides the overlay.
 */
package com.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import common.base.util.DisplayUtils

/** 城市列表右侧的 A–Z 索引条: 按住或滑过一个字母时通知监听者, 并在 overlay 上显示该字母 */
class LetterSideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = DisplayUtils.sp(11f); textAlign = Paint.Align.CENTER }
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null
    private var current = -1

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // Each letter gets height/26; the baseline sits 0.7 of a row down, placing the text
        // roughly in the middle of its row.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, cell * (i + 0.7f), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Maps y to a row and clamps it, so dragging above or below the bar gives A or Z. With
        // height 520 and y 130, the row is 6.5, truncated to 6, which is "G".
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Resetting to -1 makes the next press report its letter even when it is the same as
            // the last one.
            current = -1
            overlay?.visibility = GONE
        } else if (index != current) {
            current = index
            overlay?.text = letters[index]
            overlay?.visibility = VISIBLE
            listener?.onLetterChanged(letters[index])
        }
        // Returning true for every event keeps the move and up events coming to this view.
        return true
    }
}
