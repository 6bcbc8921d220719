// Stand-in for the ad SDK's setup (com.androidx.provider.tools.LuckResult): ad services are not part of this
// app, so ads stay switched off; starting it only says so in the log.
package com.androidx.provider.tools;

import android.content.Context;
import android.util.Log;

public class LuckResult {
    public static void init(Context context, Object listener) {
        Log.d("LuckResult", "init: ads switched off");
    }
}
