/*
 * Builds and posts one ongoing notification whose ticker, title and text come from the
 * "notification" section of the locale config, each falling back to a string resource.
 * configureNotification must run before sendNotification: it stores the static notificationManager
 * that sendNotification uses unchecked, and on API 26+ it also registers the channel that the
 * builder names. Tapping the notification relaunches the app's launch activity, with an extra
 * whose name AdChain supplies. cancelNotification clears the app's notifications and fetches the
 * manager itself if none is stored yet.
 */
package tools.social.apps.ims;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.valsatro.admod.AdChain;
import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

public class NotificationHelper {

    public final static String KEY_NOTIFICATION_FLAG = "Key_notification_flag";
    public final static String KEY_NOTIFICATION_SENT_FLAG = "Key_notification_sent_flag";

    /**
     * Serves both as the id of the channel created in configureNotification and as the channel the
     * API 26+ builder posts to, so the two must stay the same string.
     */
    public static final String CHANNEL_ID = "Messenger";
    /**
     * A fixed id means a repeated send replaces the shown notification instead of adding a second
     * one.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Shared across calls and null until configureNotification or cancelNotification assigns it.
     */
    private static NotificationManager notificationManager;

    public static void configureNotification(Activity activity) {
        // Notification channels exist only from API 26 (O) on, so the channel is only built there;
        // older versions just need the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Messenger Master Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Create a notification channel
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setDescription("Notification from Messenger Master");

            // Set an notification manager
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26+ a notification posted to a channel that was never created is not shown,
            // so this must run before sendNotification.
            notificationManager.createNotificationChannel(mChannel);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Set an notification manager
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    public static void sendNotification(Activity activity) {
        // Any of the three keys missing from this section falls back to the matching string
        // resource below.
        JSONConfig config = JSONConfigHepler.loadLocaleConfig(activity).getJSONConfig("notification");

        String notificationTicker = config.getString("ticker",
                activity.getResources().getString(R.string.notification_ticker));
        String notificationTitle = config.getString("title",
                activity.getResources().getString(R.string.notification_title));
        String notificationContent = config.getString("content",
                activity.getResources().getString(R.string.notification_content));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request code 0 is reused on every send, and FLAG_CANCEL_CURRENT drops the earlier
            // PendingIntent so the freshly built launch intent is the one used.
            PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, createLaunchIntent(activity), PendingIntent.FLAG_CANCEL_CURRENT);

            // Ongoing with auto-cancel off, the notification stays after a tap and after a swipe
            // until cancelNotification removes it.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setTicker(notificationTicker)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationContent)
                    .setContentIntent(contentIntent);
            Notification notification = notificationBuilder.build();

            // Posting under NOTIFICATION_ID again updates the notification already shown.
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // prepare intent which is triggered if the
            // notification is selected
            PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, createLaunchIntent(activity), PendingIntent.FLAG_CANCEL_CURRENT);

            //Build notification
            Notification notification = new Notification.Builder(activity)
                    .setTicker(notificationTicker)
                    .setContentTitle(notificationTitle)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentText(notificationContent)
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(contentIntent)
                    .build();

            //Send notification
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private static Intent createLaunchIntent(Activity activity) {
        Intent launchIntent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // The extra's name comes from AdChain and its value is always true, marking launches that
        // start from this notification.
        launchIntent.putExtra(AdChain.getNotifyIntentExtraName(activity), true);
        // setFlags replaces the flags the package launch intent already carried rather than adding
        // to them; CLEAR_TOP finishes activities above the launch activity if it is already in the
        // task.
        launchIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return launchIntent;
    }

    public static void cancelNotification(Activity activity) {
        // Lets cancelling work even when configureNotification was never called in this process.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // cancelAll removes every notification this app has posted, not just NOTIFICATION_ID.
        notificationManager.cancelAll();
    }
}
