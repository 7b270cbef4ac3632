// Stand-in for the Eyou SDK (sign-in, billing and game services): the maker's SDK, its pages and
// its servers are not rebuilt. Each call is recorded and logged. Sign-in, entry flags and prices
// answer only what a test's own call set; billing answers unpaid.
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EyouSDK {

    private static EyouSDK instance;

    public final List<List<Object>> calls = new ArrayList<>();
    public String signedInUid = null;
    public boolean autoLogin = true;
    public boolean[] entryFlags = new boolean[4];
    public final Map<String, String> prices = new HashMap<>();
    public PayParam payParam = null;

    public static void sdkInitialize(Activity activity) {
        instance = new EyouSDK();
        instance.record("sdkInitialize", activity);
    }

    public static EyouSDK getInstance() {
        return instance;
    }

    private void record(Object... call) {
        calls.add(Arrays.asList(call));
        LogUtil.d(Arrays.toString(call));
    }

    public void login(Activity activity, OnLoginListener listener) {
        record("login", activity);
        if (signedInUid != null) {
            listener.onLoginSuccessful(signedInUid);
        } else {
            listener.onLoginFailed("no account signed in");
        }
    }

    public void setAutoLoginStauts(Context context, boolean auto) {
        record("setAutoLoginStauts", context, auto);
        autoLogin = auto;
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleId, String sdkUid, OnActiveListener listener) {
        record("initEyouServiceInfo", activity, serverId, roleId, sdkUid);
        listener.onSuccess(entryFlags[0], entryFlags[1], entryFlags[2], entryFlags[3]);
    }

    public void eyouPay(Activity activity, PayParam param) {
        record("eyouPay", activity, param);
        payParam = param;
    }

    public void getGooglePrice(ArrayList<String> skuList, OnQueryPricesListener listener) {
        record("getGooglePrice", skuList);
        if (prices.isEmpty()) {
            listener.queryFaile();
            return;
        }
        ArrayList<String> found = new ArrayList<>();
        for (String sku : skuList) {
            if (prices.containsKey(sku)) {
                found.add(prices.get(sku));
            }
        }
        listener.querySuccess(found);
    }

    public boolean isTWDCurrency(Context context) {
        record("isTWDCurrency", context);
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return !locale.getCountry().isEmpty() && "TWD".equals(Currency.getInstance(locale).getCurrencyCode());
    }

    public void morePay(Activity activity, String serverId, String roleid, String sdkuid, String ctext) {
        record("morePay", activity, serverId, roleid, sdkuid, ctext);
    }

    public void startForGift(Activity activity, String serverId, String roleid, String sdkuid, String ctext) {
        record("startForGift", activity, serverId, roleid, sdkuid, ctext);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        record("goGooglePlay", activity, packageName);
    }

    public void openCustomerService(String serverId, String roleId, String sdkUid) {
        record("openCustomerService", serverId, roleId, sdkUid);
    }

    public void onDestroy() {
        record("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult", requestCode, resultCode, data);
    }
}
