/*
 * Tests text against a plain decimal pattern: "-3.5" passes, "+1", ".5" and "1e3" fail.
 */
package common.utils.tools

/**
 * 数字校验: 整数或小数
 */
object NumberUtils {
    private val NUMBER = Regex("^-?\\d+(\\.\\d+)?$")

    fun isNumeric(text: String): Boolean = NUMBER.matches(text)

    fun isNumber(text: String): Boolean = isNumeric(text)
}
