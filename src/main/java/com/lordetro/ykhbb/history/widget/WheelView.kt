/*
 * Draws a wheel of equal sectors and animates it round to a chosen sector. The whole wheel is
 * painted on a canvas rotated by angle, and the animator advances that angle. When the spin ends,
 * current is set and the listener gets the 1-based position and its option. A click reports
 * current, which is 0 before any spin. WheelConfig supplies the counts, colours, options, icons
 * and timing.
 */
package com.lordetro.ykhbb.history.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.ui.core.decision.ui.RotateListener
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 决策转盘: 按配置画出各扇形(底色、图片、选项文字), 顶部指针; rotateTo 转到指定扇形, 停下后回调其选项
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var config = WheelConfig()
    private var listener: RotateListener? = null
    private var animator: ValueAnimator? = null
    private var angle = 0f // 顺时针转过的角度
    private var current = 0 // 指针所指的扇形(从 0 起)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    init {
        setOnClickListener { listener?.onWheelClick(current) }
    }

    fun setConfig(config: WheelConfig) {
        this.config = config
        invalidate()
    }

    fun setRotateListener(listener: RotateListener) {
        this.listener = listener
    }

    /** 转到第 position 个扇形(从 1 起): 先多转 repeatCount 圈, 每经过一个扇形用时 durationMs */
    fun rotateTo(position: Int) {
        // While a spin is running, further calls do nothing.
        if (animator?.isRunning == true) return
        val sweep = 360f / config.sectorCount
        // Positions wrap, so with 6 sectors position 7 maps to index 0. sectorCount must be
        // positive, and options needs at least that many entries or the end callback throws.
        val index = (position - 1) % config.sectorCount
        // Smallest forward turn that brings the middle of sector index under the top pointer, plus
        // whole extra turns. Kotlin's % can be negative, so 720 is added before the second %. With
        // 6 sectors, position 3 and angle 0: -150 % 360 = -150, plus 720 is 570, % 360 is 210,
        // plus 360 gives 570 degrees.
        val delta = ((-(index + 0.5f) * sweep - angle) % 360 + 720) % 360 + 360f * config.repeatCount
        listener?.onImageUpdate(null)
        animator = ValueAnimator.ofFloat(angle, angle + delta).apply {
            // Duration grows with the sectors passed: 570 / 60 is 9.5 sectors, which at 100 ms
            // each gives 950 ms.
            duration = (config.durationMs * delta / sweep).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
                listener?.onAnimationUpdate(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    current = index
                    listener?.onResultSelected(position, config.options[index])
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val n = config.sectorCount
        if (n <= 0) return
        // Radius fits the smaller side. Sectors start at -90 degrees, the top, because canvas
        // angles run clockwise from the right.
        val r = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val sweep = 360f / n
        val oval = RectF(cx - r, cy - r, cx + r, cy + r)
        textPaint.color = config.textColor
        textPaint.textSize = config.textSize
        canvas.save()
        canvas.rotate(angle, cx, cy)
        for (i in 0 until n) {
            paint.color = config.stripeColors[i % config.stripeColors.size]
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint)
            // The mid-angle is measured clockwise from the top, so x uses sin and y subtracts cos.
            // Each icon sits at 45% of the radius in a square of side r/4.
            val mid = Math.toRadians(((i + 0.5f) * sweep).toDouble())
            config.icons.getOrNull(i)?.let {
                val x = cx + r * 0.45f * sin(mid).toFloat()
                val y = cy - r * 0.45f * cos(mid).toFloat()
                val half = r / 8
                canvas.drawBitmap(it, null, RectF(x - half, y - half, x + half, y + half), null)
            }
            canvas.save()
            // Rotating the canvas to the sector's middle lets the label be drawn upright above the
            // centre, at 72% of the radius.
            canvas.rotate((i + 0.5f) * sweep, cx, cy)
            canvas.drawText(config.options.getOrElse(i) { "" }, cx, cy - r * 0.72f, textPaint)
            canvas.restore()
        }
        // The pointer is drawn after the restore, so it stays fixed at the top while the wheel
        // turns.
        canvas.restore()
        paint.color = config.textColor
        val pointer = Path()
        pointer.moveTo(cx - r / 12, cy - r)
        pointer.lineTo(cx + r / 12, cy - r)
        pointer.lineTo(cx, cy - r * 0.85f)
        pointer.close()
        canvas.drawPath(pointer, paint)
    }

    class WheelConfig {
        var stripeColors: Array<Int> = arrayOf(Color.WHITE)
        var options: Array<String> = arrayOf()
        internal var icons: MutableList<Bitmap?> = ArrayList()
        var repeatCount = 1
        var sectorCount = 6
        var durationMs = 100
        var textColor = Color.BLACK
        var textSize = 36f

        fun setBitmaps(bitmaps: MutableList<Bitmap?>) {
            icons = bitmaps
        }

        /**
         * Returns the same instance, so later changes to it still reach a view that holds it.
         */
        fun build(): WheelConfig = this
    }

    companion object {
        /** 把第 i 张图转到第 i 个扇形的朝向(图片顶部朝外) */
        fun rotateBitmaps(bitmaps: MutableList<Bitmap?>): MutableList<Bitmap?> = bitmaps.mapIndexed { i, b ->
            b?.let {
                val matrix = Matrix()
                // The angle uses the list size, which has to equal sectorCount for each image to
                // face outward from its own sector. Null entries stay null, and onDraw's getOrNull
                // then draws nothing for them.
                matrix.setRotate((i + 0.5f) * 360f / bitmaps.size)
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
        }.toMutableList()
    }
}
