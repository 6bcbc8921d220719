package common.base.util

import android.content.Context
import android.util.TypedValue
import com.app.core.WeatherApplication

/**
 * 尺寸换算: dp/sp 转像素, 屏幕宽度
 */
object DisplayUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Uses the application context's display metrics.
     */
    fun dp2px(dp: Float): Int = dp2px(WeatherApplication.getContext(), dp)

    fun sp(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, WeatherApplication.getContext().resources.displayMetrics)
}
