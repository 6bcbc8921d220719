// Stand-in for the ad SDK's splash-ad callback (com.androidx.provider.callback.ResourceCallback).
package com.androidx.provider.callback

interface ResourceCallback {
    fun onClose()
    fun onShow()
}
