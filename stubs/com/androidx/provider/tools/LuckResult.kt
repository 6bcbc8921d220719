// Stand-in for the ad SDK's initialiser (com.androidx.provider.tools.LuckResult): nothing to start.
package com.androidx.provider.tools

import android.content.Context

object LuckResult {
    fun init(context: Context, config: Any?) {}
}
