/*
 * Collects text parts in one SpannableStringBuilder and writes it to the TextView when create is
 * called; append returns the builder for chaining.
 */
package com.util.text

import android.text.SpannableStringBuilder
import android.widget.TextView

/**
 * 拼接文字并在 create() 时显示到 TextView 上
 */
class SpanBuilder private constructor(private val view: TextView) {
    private val text = SpannableStringBuilder()

    fun append(part: CharSequence): SpanBuilder = apply { text.append(part) }

    fun create(): SpannableStringBuilder = text.also { view.text = it }

    companion object {
        /**
         * The constructor is private, so with is the only way to get an instance.
         */
        @JvmStatic
        fun with(view: TextView) = SpanBuilder(view)
    }
}
