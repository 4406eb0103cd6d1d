/*
 * Each time the broadcast arrives, it builds and posts the reminder. First the notification
 * channel is ensured on newer systems, then a PendingIntent to LuckySpinActivity is wrapped into
 * an auto-cancelling notification.
 */
package com.bradanex.phoneinfo.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bradanex.phoneinfo.Activity.LuckySpinActivity;
import com.bradanex.phoneinfo.R;

/**
 * Fired by the alarm that LuckySpinActivity arms for the end of the cooldown: tells the user that
 * the lucky spin is ready again, and opens LuckySpinActivity when tapped.
 */
public class LuckySpinReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; posting with the channel id on an older system
        // ignores it, and re-creating the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationManager.createNotificationChannel(new NotificationChannel("lucky_spin", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder
        // instead of creating a new one each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, LuckySpinActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "lucky_spin")
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.spin_ready))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 1 makes a later reminder replace an earlier one rather than stack;
        // setAutoCancel removes it once tapped.
        notificationManager.notify(1, builder.build());
    }
}
