package org.widget.ext

import android.widget.TextView

/** 文字颜色 (颜色值) */
fun TextView.setColor(color: Int) = setTextColor(color)
