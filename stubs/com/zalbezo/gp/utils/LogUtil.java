// Stand-in for the Eyou SDK's logger: writes to Android's log.
package com.zalbezo.gp.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("EyouSDK", msg);
    }
}
