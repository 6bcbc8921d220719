// Stand-in for the ad/config SDK's key-value flags (com.androidx.utils.PlateMmkvUtils): the SDK records no
// clicks here, so every flag is unset.
package com.androidx.utils

object PlateMmkvUtils {
    fun getBoolean(key: String): Boolean = false
}
