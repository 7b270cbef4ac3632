// Stand-in for the Eyou SDK's splash: records that it was shown.
package com.zalbezo.gp.ui;

import android.app.Activity;

import com.zalbezo.gp.utils.LogUtil;

public class SplashView {

    public static boolean shown = false;

    public static void show(Activity activity) {
        shown = true;
        LogUtil.d("SplashView.show");
    }
}
