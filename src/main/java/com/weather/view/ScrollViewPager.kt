/*
 * A ViewPager whose swipe paging can be switched off.
 */
package com.weather.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** scroll 为 false 时不能左右滑动翻页 */
class ScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var scroll = true

    /**
     * When scroll is false, super is never called and false is returned, so the pager neither
     * intercepts nor handles drags and its children still receive touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = scroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent) = scroll && super.onTouchEvent(ev)
}
