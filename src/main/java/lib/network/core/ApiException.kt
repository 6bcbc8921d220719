package lib.network.core

/**
 * 接口返回的 code 不是 200
 */
class ApiException(val code: Int, message: String) : RuntimeException(message)
