// Stand-in for the ad SDK's initialiser (com.androidx.provider.tools.LuckResult): ads stay switched off;
// starting it only says so in the log.
package com.androidx.provider.tools

import android.content.Context
import android.util.Log

object LuckResult {
    fun init(context: Context, config: Any?) {
        Log.d("LuckResult", "init: ads switched off")
    }
}
