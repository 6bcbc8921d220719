/*
 * Turns an alpha fraction into a black ARGB colour; 0.5 gives alpha 127 because the product is
 * truncated.
 */
package common.util.kit

import android.graphics.Color

/**
 * 柱状图柱子阴影的颜色: 给定透明度 (0-1) 的黑色
 */
object BarShadowHelper {
    fun create(alpha: Float): Int = Color.argb((alpha * 255).toInt(), 0, 0, 0)
}
