// Replacement for the JPush client's local notification: what is shown, and when (wall-clock ms).
package cn.jpush.android.data;

public class JPushLocalNotification {

    /**
     * builderId is kept but never read, unlike JPush, where it picks the notification builder.
     */
    private int builderId;
    private long notificationId;
    private String title;
    private String content;
    private long broadcastTime;

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
