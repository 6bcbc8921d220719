package com.weather.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 列表项四周留出 space 像素的间距 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Half the space on each side, so neighbouring items end up space apart and the outer
        // edges get space / 2.
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
