// Stand-in for the ad SDK's splash-ad loader (com.androidx.provider.luck.LuckWork): no ad is ever shown, the
// container stays empty and the callback hears that the ad closed.
package com.androidx.provider.luck

import android.app.Activity
import android.widget.FrameLayout
import com.androidx.provider.callback.ResourceCallback

object LuckWork {
    fun loadS(activity: Activity, entry: String, container: FrameLayout, fullScreen: Boolean, callback: ResourceCallback) {
        callback.onClose()
    }
}
