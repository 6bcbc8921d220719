/*
 * Resolves the unselected text color resource for a context.
 */
package app.helper.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.zs.weather.season.R

/**
 * 进制转换中未选中数值的文字颜色
 */
object ColorHelper {
    fun getUnselectedColor(context: Context): Int = ContextCompat.getColor(context, R.color.text_unselected)
}
