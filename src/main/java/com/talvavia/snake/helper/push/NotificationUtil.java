/*
 * Turns a push payload JSON into a single system notification. show() reads title, content, an
 * optional uri and foreground_show. With foreground_show true it always shows the notification,
 * and otherwise only when PacketUtil.isAppTop() returns false. Every notification uses the same
 * id, so a new one cancels and replaces the last. Tapping opens the activity parsed from the uri,
 * which defaults to StartActivity with the extra is_from_push set to true.
 */
package com.talvavia.snake.helper.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.other.PacketUtil;

import org.json.JSONObject;

public class NotificationUtil {
    /**
     * One fixed id is shared by notify and cancel, so at most one notification from here is shown
     * at a time.
     */
    public static int NOTIFICATION_FLAG = 19950108;
    public static String TAG = Notification.class.getSimpleName();

    /**
     * The launch flags in this string are overwritten by the setFlags call in showNotification.
     */
    private static final String HOME = "intent:#Intent;launchFlags=0x4000000;component=com.talvavia.snake/.activity.StartActivity;B.is_from_push=true;end";

    private static int msgTag = 0;

    private static final String CHANNEL_ID = "push";

    public static void show(Context context, String jsonContent) {
        try {
            JSONObject json = new JSONObject(jsonContent);
            // A missing title, content or foreground_show makes getString or getBoolean throw, and
            // the catch below then shows nothing. For example, {"title":"a","content":"b"} fails
            // at getBoolean.
            String title = json.getString("title");
            String content = json.getString("content");
            String uri;
            // isNull is true both for an absent "uri" and for a JSON null, and either falls back
            // to HOME.
            if (json.isNull("uri")) {
                uri = HOME;
            } else {
                uri = json.getString("uri");
            }
            boolean foregroundShow = json.getBoolean("foreground_show");

            if (foregroundShow == true) {
                cancelNotification(context);
                showNotification(context, title, content, uri);
            } else {
                if (PacketUtil.isAppTop() == false) {
                    cancelNotification(context);
                    showNotification(context, title, content, uri);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showNotification(Context context, String title, String content, String uri) throws Exception {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A malformed uri throws URISyntaxException here, which the throws clause passes up to
        // show()'s catch.
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        // Tapping opens what the uri says (the start screen without one) in a new task, clearing any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0, so every notification shares one PendingIntent; immutable, as API 31+ requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so calling this for every
            // notification does no harm.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // getNotification() is the older name for build().
        Notification notification = builder
                .setSmallIcon(R.drawable.snake_launcher_icon)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .getNotification();
        // Auto-cancel removes the notification once it is tapped, and only the default sound is
        // used.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        nm.notify(NOTIFICATION_FLAG, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_FLAG);
    }
}
