/*
 * Compares dotted versions numerically segment by segment, treating missing or non-numeric
 * segments as 0.
 */
package core.util.app

/**
 * 版本号比较: 按 "." 分段逐段比较数字
 */
object VersionComparator {
    /** remote 比 local 新时为 true */
    fun hasNewVersion(local: String, remote: String): Boolean {
        val a = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            // For example, local "1.9" and remote "1.10" give 10 − 9 > 0, so the result is true,
            // while "1.2" against "1.2.0" gives false.
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
