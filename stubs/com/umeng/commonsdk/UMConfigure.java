// Stand-in for Umeng's SDK setup (com.umeng.commonsdk.UMConfigure): an analytics service is not part of this
// app, so starting it only records the channel in the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init channel " + channel);
    }
}
