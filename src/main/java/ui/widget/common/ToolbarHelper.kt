/*
 * Resolves a colour resource against the view's own context and paints it as that view's
 * background.
 */
package ui.widget.common

import android.view.View
import androidx.core.content.ContextCompat

/** 工具栏背景色 */
object ToolbarHelper {
    fun setBackgroundColorRes(view: View, colorRes: Int) = view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
}
