package app.util

import com.google.gson.Gson

/**
 * Gson 帮助类, 每次调用创建新的 Gson 实例
 */
object GsonProvider : () -> Gson {
    /**
     * As a () -> Gson, this object can be passed straight to lazy().
     */
    override fun invoke(): Gson {
        return Gson()
    }
}
