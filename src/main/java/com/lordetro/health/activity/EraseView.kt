/*
 * Image view used as the erase key, with a plain lambda as its click action.
 */
package com.lordetro.health.activity

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 计算器键盘的退格键
 */
class EraseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * Replaces any earlier click listener on this view.
     */
    fun setOnEraseListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
