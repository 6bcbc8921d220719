package app.helper.core

/**
 * 页面级初始化 (广告与统计): 广告服务不在本应用内, 无事可做
 */
object PageInitializer {
    fun initialize() {}
}
