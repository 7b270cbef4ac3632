/*
 * Bridges a Cocos2d-x Lua game to Android services: onCreate sets up crash reporting, JPush and
 * EyouSDK, and stores the activity in a static field that the static bridge methods depend on. Lua
 * calls those methods with JSON strings or Lua function handles. Most of them post SDK work to the
 * UI thread, and results from SDK listeners are posted to the GL thread before the Lua handler is
 * called and released. login and role share one pending-handler slot, and a second slot holds the
 * handler that onDestroy runs. Battery level comes from a lazily registered receiver.
 */
package cn.zentelin.lua;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity{

    /**
     * Tag used for the lifecycle log lines of this activity; JPush and SDK calls log under their
     * own tags.
     */
    public static final String LOG_TAG = "eyou";
    private Handler handler;
    /**
     * Set in onCreate; every static method that posts to the UI or GL thread dereferences it, so
     * those methods must not run before onCreate.
     */
    private static AppActivity mainActivity = null;
    /**
     * Holds the pending Lua handler for login and role, with 0 meaning none. Both methods assign
     * it on the UI thread, and the GL-thread delivery clears it to 0 after releasing it, so only
     * the handler assigned last is called.
     */
    public static int luaFuncCallback = 0;
    /**
     * Lua handler run once from onDestroy; 0 means none is registered.
     */
    public static int luaDestroyFuncCallback = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, this.toString() + "::onCreate");
        // super.onCreate runs first so the engine is set up before the SDKs that follow use this
        // activity.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        CrashReport.setAppChannel(getApplicationContext(), "Eyou");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setUserSceneTag(getApplicationContext(), 26896);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Assigned before SplashView and EyouSDK are started, so SDK callbacks that reach the
        // static bridge methods find a non-null activity.
        mainActivity = this;

        SplashView.show(this);
        EyouSDK.sdkInitialize(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(LOG_TAG, this.toString() + "::onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event){
        Log.d(LOG_TAG, this.toString() + "::onKeyUp");
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        Log.d(LOG_TAG, this.toString() + "::onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.d(LOG_TAG, this.toString() + "::onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.d(LOG_TAG, this.toString() + "::onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(LOG_TAG, this.toString() + "::onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(LOG_TAG, this.toString() + "::onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, this.toString() + "::onDestroy");
        // The Lua destroy handler is set through destroy(). It is queued to the GL thread, where the
        // engine runs Lua, rather than called here on the UI thread.
        if( luaDestroyFuncCallback != 0 ) {
            mainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the GL thread so that, if onDestroy queued this more than
                    // once, the handler is called and released only the first time.
                    if( luaDestroyFuncCallback != 0 ) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaDestroyFuncCallback, "");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaDestroyFuncCallback);
                        luaDestroyFuncCallback = 0;
                    }
                }
            });
        }
        // The SDK is told about destruction before the engine's own onDestroy runs.
        EyouSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, this.toString() + "::onActivityResult");
        // Forwarded to the SDK before super, so results of activities that the SDK started reach
        // it.
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(LOG_TAG, this.toString() + "::onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Stays -1 until the first battery broadcast is received; after that it holds the last
     * computed percentage.
     */
    public static int batteryPercent = -1;
    private static BroadcastReceiver batteryLevelRcvr;
    private static void startMonitorBatteryState() {
        batteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras default to -1, so a broadcast missing either one leaves
                // batteryPercent unchanged.
                int raw_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (raw_level >= 0 && scale > 0) {
                    // Multiplying before dividing keeps integer precision: level 45 with scale 50
                    // gives 4500 / 50 = 90, whereas 45 / 50 * 100 would give 0.
                    batteryPercent = (raw_level * 100) / scale;
                }
            }
        };
        // Registered on the application context so the receiver is not tied to the activity. It is
        // never unregistered, and the batteryLevelRcvr check in getBattery keeps registration to
        // once.
        getContext().getApplicationContext().registerReceiver(batteryLevelRcvr, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Returns the cached value at once instead of waiting for a broadcast. onReceive is dispatched
     * later on the main thread, so the first call normally reports -1 and later calls report the
     * latest percentage.
     */
    public static void getBattery(final int luaFunc) {
        if (batteryLevelRcvr == null) {
            startMonitorBatteryState();
        }
        // The handler is called synchronously on the caller's thread and then released, so each
        // Lua handle is good for exactly one call.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, String.valueOf(batteryPercent));
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
    }

    /**
     * Clipboard access is posted to the UI thread. content must be non-null, and it is trimmed
     * there, so "  abc " is stored as "abc".
     */
    public static void setClipboardContent(final String content) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(content.trim());
            }
        });
    }

    public static String roleData = "";
    public static void share(String jsonStr, int callback) {

    }

    // 通知
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is logged as success and 6002 as a timeout; any other code is logged as an
            // error and no retry is made here.
            switch (code) {
                case 0:
                    Log.i("JPush", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    Log.e("JPush", "Failed with errorCode = " + code);
            }
        }
    };

    public static void setAlias(String alias) {
        Log.d("JPush", "setAlias -> alias = " + alias);
        // The result arrives asynchronously in mAliasCallback, which only logs it.
        JPushInterface.setAlias(getContext(), alias, mAliasCallback);
    }

    /**
     * Expects JSON with id, title, content and timeout. A missing key or bad JSON throws inside
     * the try, so the error is logged and nothing is scheduled.
     */
    public static void addLocalNotification(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            // This log line reads every key first, so a missing key aborts before a notification
            // object is built.
            Log.d("JPush", "addLocalNotification -> \nid = " + data.getLong("id") + "\ntitle = " + data.getString("title") + "\ncontent = " + data.getString("content") + "\ntimeout = " + data.getString("timeout"));
            JPushLocalNotification ln = new JPushLocalNotification();
            ln.setBuilderId(0);
            ln.setNotificationId(data.getLong("id"));
            ln.setTitle(data.getString("title"));
            ln.setContent(data.getString("content"));
            // timeout is taken as seconds from now: a timeout of 60 schedules the broadcast at the
            // current time plus 60000 ms.
            ln.setBroadcastTime(System.currentTimeMillis() + data.getLong("timeout") * 1000);
            JPushInterface.addLocalNotification(getContext(), ln);
        } catch (Exception e) {
            Log.d("JPush", "JPush Error:" + e.getMessage());
        }
    }

    public static void removeLocalNotification(String id) {
        Log.d("JPush", "removeLocalNotification -> id = " + id);
        // id must be a decimal long; otherwise Long.parseLong throws and, since there is no try
        // here, the exception reaches the caller.
        JPushInterface.removeLocalNotification(getContext(), Long.parseLong(id));
    }

    public static void clearLocalNotifications() {
        JPushInterface.clearLocalNotifications(getContext());
    }

    // 退出
    public static void destroy(int callback) {
        // Only stores the handle. It is invoked and released later by onDestroy on the GL thread,
        // and a second call replaces the first handle without releasing it.
        luaDestroyFuncCallback = callback;
    }

    // login
    public static String loginData = "";
    /**
     * Stores the Lua handler, starts SDK login on the UI thread and, on success, delivers
     * {"userid": sdkUid} as JSON to the handler on the GL thread.
     */
    public static void login(final int callback){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luaFuncCallback = callback;
                try {
                    EyouSDK.getInstance().login(mainActivity, new OnLoginListener() {
                        @Override
                        public void onLoginSuccessful(String sdkUid) {
                            LogUtil.d("sdkUid======" + sdkUid);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("userid", sdkUid);
                            JSONObject json = new JSONObject(hashMap);
                            // The JSON is kept in a static field so the GL-thread runnable can
                            // read it after this listener returns.
                            loginData = json.toString();
                            mainActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The handler is released and cleared after one call, so a
                                    // later success finds 0 and does nothing.
                                    if( luaFuncCallback != 0 && loginData != "") {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncCallback, loginData);
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncCallback);
                                        luaFuncCallback = 0;
                                    }
                                }
                            });
                        }
                        @Override public void onLoginFailed(String reason) {}
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 退出登录
    public static void logout() {
        // Only turns off auto-login in the SDK; loginData and any pending handler are left
        // unchanged.
        EyouSDK.getInstance().setAutoLoginStauts(mainActivity, false);
    }

    // 退出
    public static void exit() {

    }

    // role info
    public static void role(final int callback, final String jsonStr) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luaFuncCallback = callback;
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    // A missing key throws before the SDK is called; the catch only logs, and
                    // luaFuncCallback, already assigned, keeps the handle.
                    EyouSDK.getInstance().initEyouServiceInfo(mainActivity, data.getString("Serverid"), data.getString("Roleid"), data.getString("Sdkuid"), new OnActiveListener() {
                        @Override
                        public void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow) {
                            LogUtil.d("isFBshow :" + isFbShow + "＋ isMorePayShow :" + isMorePayShow + " isFbEffectShow :" + isFbEffectShow + " isEvalShow :" + isEvalShow);
                            HashMap<String, Boolean> hashMap = new HashMap<>();
                            hashMap.put("isFBshow", isFbShow);//福币礼包入口是否显示
                            hashMap.put("isMorePayShow", isMorePayShow);//更多充值入口是否显示
                            hashMap.put("isFbEffectShow", isFbEffectShow);//福币道具生效提示语是否显示
                            hashMap.put("isEvalShow", isEvalShow);//五星好评入口是否显示
                            JSONObject json = new JSONObject(hashMap);
                            roleData = json.toString();
                            mainActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if( luaFuncCallback != 0 && roleData != "") {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncCallback, roleData);
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncCallback);
                                        luaFuncCallback = 0;
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Log.e("role", e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a PayParam from JSON keys serverId, roleid, sdkuid, product, amount, googleSku and
     * cpOrderId. If any key is missing, the exception is logged and no payment starts.
     */
    public static void doPay(final String jsonStr) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    PayParam payParam = new PayParam();
                    payParam.serverId = data.getString("serverId");
                    payParam.roleid = data.getString("roleid");
                    payParam.sdkuid = data.getString("sdkuid");
                    payParam.product = data.getString("product");
                    payParam.amount = data.getString("amount");
                    payParam.googleSku = data.getString("googleSku");
                    payParam.cpOrderId = data.getString("cpOrderId");
                    payParam.ctext = "";
                    EyouSDK.getInstance().eyouPay(mainActivity, payParam);
                } catch (Exception e) {
                    Log.e("doPay", e.getMessage());
                }
            }
        });
    }

    public static void morepay(final String jsonStr) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    // Same key names as doPay, with an empty string as the last argument.
                    EyouSDK.getInstance().morePay(mainActivity, data.getString("serverId"), data.getString("roleid"), data.getString("sdkuid"), "");
                } catch (Exception e) {
                    Log.e("morepay", e.getMessage());
                }
            }
        });
    }

    public static void fb(final String jsonStr) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    // Reads the same three keys as morepay but passes the literal "Ctext" as the
                    // last argument.
                    EyouSDK.getInstance().startForGift(mainActivity, data.getString("serverId"), data.getString("roleid"), data.getString("sdkuid"), "Ctext");
                } catch (Exception e) {
                    Log.e("fb", e.getMessage());
                }
            }
        });
    }

    public static void eva(final String jsonStr) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON argument is not read; the store page is opened for this app's own
                    // package name.
                    EyouSDK.getInstance().goGooglePlay(mainActivity, mainActivity.getPackageName());
                } catch (Exception e) {
                    Log.e("eva", e.getMessage());
                }
            }
        });
    }

    public static void queryPrice(final String jsonStr) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add("com.wanmei.pay1");
                    skuList.add("com.wanmei.pay2");
                    LogUtil.d("skuList" + skuList);
                    // The SKU list is fixed and the jsonStr argument is not used. Prices are only
                    // logged and never returned to Lua.
                    EyouSDK.getInstance().getGooglePrice(skuList, new OnQueryPricesListener() {
                        @Override public void querySuccess(final ArrayList<String> responseList) {
                            LogUtil.d("querySuccess" + responseList.toString());
                        }
                        @Override public void queryFaile() {

                        }
                    });
                } catch (Exception e) {
                    Log.e("queryPrice", e.getMessage());
                }
            }
        });
    }

    public static void getLocalCurrency(final int callback) {
        // Runs synchronously on the caller's thread and answers the Lua handler with "1" when
        // isTWDCurrency is true and "0" otherwise, then releases it.
        boolean ret = EyouSDK.getInstance().isTWDCurrency(getContext());
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, ret ? "1" : "0");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }

    public static void openCustomerService(final String Serverid, final String Roleid, final String Sdkuid) {
        // Called directly on the caller's thread, unlike the other SDK calls, which are posted to
        // the UI thread.
        EyouSDK.getInstance().openCustomerService(Serverid, Roleid, Sdkuid);
    }
}
