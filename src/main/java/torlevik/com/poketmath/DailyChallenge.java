package torlevik.com.poketmath;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Receives the daily alarm that main sets and posts the daily challenge notification.
 */
public class DailyChallenge extends BroadcastReceiver {

    /**
     * Channel ID used both when creating the channel and by the builder below. On API 26+ the
     * notification only shows if the two match.
     */
    private static final String CHANNEL_ID = "1";

    @Override
    public void onReceive(Context context, Intent intent) {
        makenotification(context);
    }

    /**
     * Builds and posts the daily challenge notification. Tapping it opens main in a fresh task and
     * dismisses the notification.
     */
    public static void makenotification(Context cntxt){

        // The channel must exist before notify() on API 26+. Creating it again with the same ID
        // does not add a second channel.
        createNotificationChannel(cntxt);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(cntxt, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("Daily Challenge")
                .setContentText("MAKE TRANSLATIONS!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Intent notificationIntent = new Intent(cntxt, main.class);
        // NEW_TASK together with CLEAR_TASK replaces any existing task stack with main.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(cntxt, 0, notificationIntent, 0);


        // These calls replace the title, text and priority given to the builder above, so this
        // text is the one shown.
        builder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("Daily Challenge")
                .setContentText("It's time to train your brain!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(cntxt);

        // With a fixed ID, each post replaces the previous daily challenge notification instead of
        // adding another.
        int notificationId = 1;
        notificationManager.notify(notificationId, builder.build());

    }

    static void createNotificationChannel(Context cntxt) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "PocketMath";
            String description = "Pocket Math";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = cntxt.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
