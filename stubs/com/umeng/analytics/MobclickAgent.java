// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): an analytics service is not part of
// this app, so events are written to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
