/*
 * Robolectric tests that drive AppActivity's static, Lua-facing methods and check only what can be
 * observed afterwards: EyouSDK's calls list and fields, Cocos2dxLuaJavaBridge's calls and released
 * lists, Android's log, the clipboard and the notification shadow. setUp resets the static state
 * that survives between tests, then builds and resumes a fresh activity, whose start runs
 * sdkInitialize and so replaces the EyouSDK instance the tests read. Work that runs through
 * runOnGLThread is posted to the main looper, so tests idle it before asserting. Lua answers
 * appear as "functionId:value" strings.
 */
package cn.zentelin.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SplashView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private EyouSDK sdk;

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same JVM, so they are cleared before a new
        // activity is built; a batteryPercent of -1 is what getBattery reports before any battery
        // broadcast arrives.
        AppActivity.luaFuncCallback = 0;
        AppActivity.luaDestroyFuncCallback = 0;
        AppActivity.batteryPercent = -1;
        SplashView.shown = false;
        // These bridge lists are static and shared by every test, so leftover entries would break
        // the exact-list assertions below.
        Cocos2dxLuaJavaBridge.calls.clear();
        Cocos2dxLuaJavaBridge.released.clear();
        // setup() drives the activity through create, start and resume, which is where
        // sdkInitialize, the splash and the orientation are expected to happen.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Read only after setup, because sdkInitialize creates a new instance during start-up and
        // getInstance returns whatever was created last.
        sdk = EyouSDK.getInstance();
    }

    private void idle() {
        // Posted runnables wait on the main looper until it is idled; without this, assertions
        // would run before the Lua callback or clipboard write happens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Object> lastSdkCall() {
        // The list always holds at least the sdkInitialize entry from start-up, so the index is
        // never -1.
        return sdk.calls.get(sdk.calls.size() - 1);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void startSetsUpOrientationCrashReportingSplashAndSdk() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(Arrays.asList("sdkInitialize", activity), sdk.calls.get(0));
        assertTrue(SplashView.shown);
        assertEquals(26896, CrashReport.getUserSceneTagId(activity));
        // The third message under LOG_TAG must end with ::onResume, so exactly two entries come
        // before it; any extra start-up log moves this index.
        assertTrue(ShadowLog.getLogsForTag(AppActivity.LOG_TAG).get(2).msg.endsWith("::onResume"));
    }

    @Test
    public void activityResultReachesSdk() {
        Intent data = new Intent("result");
        activity.onActivityResult(3, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList("onActivityResult", 3, Activity.RESULT_OK, data), lastSdkCall());
    }

    @Test
    public void getBatteryGivesPercentOfScaleAndKeepsItOnBadReadings() {
        AppActivity.getBattery(1);
        // Worked example: level 37 of scale 50 gives 37 * 100 / 50 = 74. The next broadcast has no
        // scale, so its reading is rejected and 74 is kept, while the first call, made before any
        // broadcast, answers -1.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        idle();
        AppActivity.getBattery(2);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        idle();
        AppActivity.getBattery(3);
        assertEquals(Arrays.asList("1:-1", "2:74", "3:74"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void setClipboardContentTrims() {
        AppActivity.setClipboardContent("  text  ");
        // The clipboard is written from posted work, so it is empty until the looper runs.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("text", clipboard.getText().toString());
    }

    @Test
    public void setAliasLogsSuccess() {
        AppActivity.setAlias("u1");
        // Index 1 of the JPush log entries must be the success message that the alias callback
        // writes.
        assertEquals("Set tag and alias success", ShadowLog.getLogsForTag("JPush").get(1).msg);
    }

    @Test
    public void localNotificationShowsAfterTimeoutAndNeedsEveryField() {
        AppActivity.addLocalNotification("{\"id\":7,\"title\":\"T\",\"content\":\"C\",\"timeout\":\"60\"}");
        // This entry has no title and a 1-second timeout; the count of 0 after 59 seconds shows it
        // was dropped rather than delayed.
        AppActivity.addLocalNotification("{\"id\":8,\"content\":\"C\",\"timeout\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, notifications().size());
        // 59 s plus this 1 s reaches the 60-second timeout of id 7, which is the only notification
        // shown, with its title and content carried over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, notifications().size());
        Notification shown = notifications().getNotification(7);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("C", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void removedAndClearedNotificationsNeverShow() {
        AppActivity.addLocalNotification("{\"id\":7,\"title\":\"T\",\"content\":\"C\",\"timeout\":\"60\"}");
        // The id arrives as a string and must cancel the pending id 7 before it fires; 61 s goes
        // past its 60-second timeout.
        AppActivity.removeLocalNotification("7");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, notifications().size());
        AppActivity.addLocalNotification("{\"id\":1,\"title\":\"T\",\"content\":\"C\",\"timeout\":\"5\"}");
        AppActivity.addLocalNotification("{\"id\":2,\"title\":\"T\",\"content\":\"C\",\"timeout\":\"9\"}");
        // Clearing before either the 5 s or 9 s timeout passes must cancel both, so nothing
        // appears after 10 s.
        AppActivity.clearLocalNotifications();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, notifications().size());
    }

    @Test
    public void destroyCallsLuaOnceThenReleases() {
        AppActivity.destroy(5);
        // destroy(5) only registers the function; the real destroy of the activity must call it
        // once with an empty value, release it, and reset the stored id to 0.
        controller.pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("5:"), Cocos2dxLuaJavaBridge.calls);
        assertEquals(Arrays.asList(5), Cocos2dxLuaJavaBridge.released);
        assertEquals(0, AppActivity.luaDestroyFuncCallback);
    }

    @Test
    public void loginGivesSignedInUidOnceAndNothingWithoutAccount() {
        AppActivity.login(4);
        idle();
        // A failed sign-in neither calls nor releases Lua function 4, which is why released later
        // holds only 6.
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        sdk.signedInUid = "u42";
        AppActivity.login(6);
        idle();
        assertEquals(Arrays.asList("6:{\"userid\":\"u42\"}"), Cocos2dxLuaJavaBridge.calls);
        assertEquals(Arrays.asList(6), Cocos2dxLuaJavaBridge.released);
    }

    @Test
    public void logoutTurnsAutoLoginOff() {
        AppActivity.logout();
        assertFalse(sdk.autoLogin);
    }

    @Test
    public void roleSendsServiceInfoAndGivesFlagsToLua() throws Exception {
        // EyouSDK passes these flags in the order isFbShow, isMorePayShow, isFbEffectShow,
        // isEvalShow, so JSON keys isFBshow and isFbEffectShow must be true and the other two
        // false.
        sdk.entryFlags = new boolean[] {true, false, true, false};
        AppActivity.role(8, "{\"Serverid\":\"s1\",\"Sdkuid\":\"u1\"}");
        idle();
        // Without Roleid the JSON is rejected before EyouSDK is reached: no Lua call, and the last
        // SDK call is still sdkInitialize.
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        assertEquals("sdkInitialize", lastSdkCall().get(0));
        AppActivity.role(9, "{\"Serverid\":\"s1\",\"Roleid\":\"r1\",\"Sdkuid\":\"u1\"}");
        idle();
        assertEquals(Arrays.asList("initEyouServiceInfo", activity, "s1", "r1", "u1"), lastSdkCall());
        // substring(2) drops the "9:" prefix, which only works because the function id is a single
        // digit.
        JSONObject flags = new JSONObject(Cocos2dxLuaJavaBridge.calls.get(0).substring(2));
        assertTrue(flags.getBoolean("isFBshow") && flags.getBoolean("isFbEffectShow"));
        assertFalse(flags.getBoolean("isMorePayShow") || flags.getBoolean("isEvalShow"));
    }

    @Test
    public void doPayPassesEveryFieldAndNeedsEveryKey() {
        AppActivity.doPay("{\"serverId\":\"s\",\"roleid\":\"r\",\"sdkuid\":\"u\",\"product\":\"p\",\"amount\":\"1\",\"googleSku\":\"g\"}");
        // Without cpOrderId no payment is started, so payParam stays null.
        assertNull(sdk.payParam);
        AppActivity.doPay("{\"serverId\":\"s\",\"roleid\":\"r\",\"sdkuid\":\"u\",\"product\":\"p\",\"amount\":\"1\",\"googleSku\":\"g\",\"cpOrderId\":\"o\"}");
        PayParam pay = sdk.payParam;
        // ctext is expected to be the empty string, not taken from the JSON.
        assertEquals(Arrays.asList("s", "r", "u", "p", "1", "g", "o", ""),
                Arrays.asList(pay.serverId, pay.roleid, pay.sdkuid, pay.product, pay.amount, pay.googleSku, pay.cpOrderId, pay.ctext));
    }

    @Test
    public void sdkPagesGetJsonValues() {
        String json = "{\"serverId\":\"s\",\"roleid\":\"r\",\"sdkuid\":\"u\"}";
        // morePay gets an empty ctext, startForGift gets the fixed text "Ctext", and goGooglePlay
        // gets a fixed package name whatever the JSON holds.
        AppActivity.morepay(json);
        assertEquals(Arrays.asList("morePay", activity, "s", "r", "u", ""), lastSdkCall());
        AppActivity.fb(json);
        assertEquals(Arrays.asList("startForGift", activity, "s", "r", "u", "Ctext"), lastSdkCall());
        AppActivity.eva(json);
        assertEquals(Arrays.asList("goGooglePlay", activity, "com.zalbezo.hzzl"), lastSdkCall());
        AppActivity.openCustomerService("s", "r", "u");
        assertEquals(Arrays.asList("openCustomerService", "s", "r", "u"), lastSdkCall());
    }

    @Test
    public void queryPriceAsksForBothSkus() {
        // The prices map is empty here, so EyouSDK answers queryFaile; only the requested SKU list
        // is checked.
        AppActivity.queryPrice("{}");
        assertEquals(Arrays.asList("getGooglePrice", Arrays.asList("com.wanmei.pay1", "com.wanmei.pay2")), lastSdkCall());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void getLocalCurrencyIsOneOnlyForTwd() {
        // Under the zh-rTW qualifier the locale's currency is TWD, giving 1; after switching to
        // en-rUS and recreating, so the activity's resources use the new locale, the answer is 0.
        // Both answers arrive without idling the looper.
        AppActivity.getLocalCurrency(1);
        RuntimeEnvironment.setQualifiers("en-rUS");
        controller.recreate();
        AppActivity.getLocalCurrency(2);
        assertEquals(Arrays.asList("1:1", "2:0"), Cocos2dxLuaJavaBridge.calls);
    }
}
