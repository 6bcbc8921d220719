/*
 * Treats null and "" as empty; whitespace-only text counts as not empty.
 */
package common.util.helper

/**
 * 字符串判空
 */
object StringUtil {
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
