// Replacement for the JPush client: no registry here serves it and its push server can't be had.
// The alias is kept on this device only; local notifications are scheduled on the main looper and
// shown through NotificationManager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    private static final String CHANNEL_ID = "jpush_local";
    private static boolean debugMode;
    private static Context appContext;
    private static String alias;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<Long, Runnable> scheduled = new HashMap<>();

    /**
     * Stored but never read here; in JPush it turns on debug logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Calls back at once, on the caller's thread, with code 0; the real JPush client answers
     * later, after its server has set the alias.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, alias, null);
    }

    public static void addLocalNotification(Context context, final JPushLocalNotification ln) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        final Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(ln.getTitle())
                .setContentText(ln.getContent())
                .build();
        final long id = ln.getNotificationId();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                scheduled.remove(id);
                manager.notify((int) id, notification);
            }
        };
        handler.removeCallbacks(scheduled.put(id, show));
        handler.postDelayed(show, Math.max(0, ln.getBroadcastTime() - System.currentTimeMillis()));
    }

    public static void removeLocalNotification(Context context, long id) {
        handler.removeCallbacks(scheduled.remove(id));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
    }

    public static void clearLocalNotifications(Context context) {
        handler.removeCallbacksAndMessages(null);
        scheduled.clear();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
