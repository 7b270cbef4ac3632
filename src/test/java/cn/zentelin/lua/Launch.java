package cn.zentelin.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does: the manifest's launcher activity, through create, start and
 * resume, with Android's log on standard output. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which makes the next line fail.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is found by name from the manifest, so this test names no activity class
        // itself.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(activity, intent).setup();
    }
}
