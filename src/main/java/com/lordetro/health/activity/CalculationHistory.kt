/*
 * Keeps the entered numbers and operators in two parallel lists, with the operator at index i
 * following the value at index i.
 */
package com.lordetro.health.activity

import java.math.BigDecimal
import java.text.NumberFormat

/**
 * 计算器已输入的数值和运算符
 */
class CalculationHistory {
    @JvmField
    val values = ArrayList<BigDecimal>()

    @JvmField
    val operators = ArrayList<String>()

    fun isEmpty(): Boolean = values.isEmpty()

    fun clear() {
        values.clear()
        operators.clear()
    }

    /**
     * E.g. values 1 and 2 with operator + give "1 + 2"; an operator stored for the last value is
     * printed after it, and no values give an empty string.
     */
    fun format(numberFormat: NumberFormat): String =
        values.indices.joinToString(" ") { i -> numberFormat.format(values[i]) + (operators.getOrNull(i)?.let { " $it" } ?: "") }
}
