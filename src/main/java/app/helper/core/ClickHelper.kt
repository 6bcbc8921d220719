/*
 * Wraps View click listeners so that repeat taps on the same view within an interval are dropped,
 * with a 500 ms default or a caller-given interval.
 */
package app.helper.core

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击的点击绑定: 同一个 View 在间隔内的重复点击被忽略
 */
object ClickHelper {
    private const val INTERVAL = 500L

    interface OnClickListener { fun onClick() }

    private fun bind(view: View, interval: Long, action: () -> Unit) {
        // Each bind call keeps its own timestamp in the listener, so the interval applies per
        // view; zero means no click yet, so the first click always passes.
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // With the 500 ms default, clicks at 1000 and 1300 ms on the device clock run only the
            // first; a click at 1600 ms runs again.
            if (last == 0L || now - last >= interval) {
                last = now
                action()
            }
        }
    }

    fun setOnClick(view: View, block: () -> Unit) = bind(view, INTERVAL, block)

    fun setOnClick(view: View, listener: OnClickListener) = bind(view, INTERVAL) { listener.onClick() }

    fun setOnClickWithInterval(view: View, listener: OnClickListener, interval: Long) = bind(view, interval) { listener.onClick() }
}
