package app.helper.core

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击的点击绑定: 同一个 View 在间隔内的重复点击被忽略
 */
object ClickHelper {
    private const val INTERVAL = 500L

    interface Callback { fun onClick() }
    interface OnClickListener : Callback
    interface ClickListener : Callback
    interface ClickAction : Callback
    interface OnBlockClickListener { fun onBlockClick() }

    private fun bind(view: View, interval: Long, action: () -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= interval) {
                last = now
                action()
            }
        }
    }

    fun setOnClick(view: View, block: () -> Unit) = bind(view, INTERVAL, block)

    fun setOnClick(view: View, listener: Callback) = bind(view, INTERVAL) { listener.onClick() }

    fun setClickListener(view: View, listener: Callback) = bind(view, INTERVAL) { listener.onClick() }

    fun setClickListenerWithInterval(view: View, listener: Callback, interval: Long) = bind(view, interval) { listener.onClick() }

    fun setOnClickWithInterval(view: View, listener: Callback, interval: Long) = bind(view, interval) { listener.onClick() }

    fun bindClick(view: View, listener: Callback) = bind(view, INTERVAL) { listener.onClick() }

    fun click(view: View, listener: Callback) = bind(view, INTERVAL) { listener.onClick() }

    fun setClick(view: View, listener: Callback) = bind(view, INTERVAL) { listener.onClick() }

    fun setClickAction(view: View, listener: Callback) = bind(view, INTERVAL) { listener.onClick() }

    fun setOnClickListenerBlock(view: View, listener: OnBlockClickListener) = bind(view, INTERVAL) { listener.onBlockClick() }
}
