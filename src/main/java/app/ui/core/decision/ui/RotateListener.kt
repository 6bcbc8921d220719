/*
 * Callback contract that a wheel view uses to report animation frames, taps, the final pick and
 * image changes to its host.
 */
package app.ui.core.decision.ui

import android.animation.ValueAnimator
import android.widget.ImageView

/**
 * 转盘回调: 转动中, 点击转盘, 停下时选中的扇形及其选项, 开始转动前
 */
interface RotateListener {
    fun onAnimationUpdate(animation: ValueAnimator?)
    fun onWheelClick(index: Int)
    fun onResultSelected(position: Int, option: String)
    fun onImageUpdate(image: ImageView?)
}
