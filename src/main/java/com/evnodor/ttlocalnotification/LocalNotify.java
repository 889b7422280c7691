/*
 * Schedules a one-shot local notification for a Unity game and shows it when the alarm fires.
 * create puts the ticker, title and text on a broadcast aimed at this receiver and registers it
 * with the alarm service, and clear cancels that same broadcast. onReceive then posts a
 * notification with the app icon that reopens the Unity native activity.
 */
package com.evnodor.ttlocalnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotify extends BroadcastReceiver {

    /**
     * delayTime is in seconds from now; for example 3600 fires the alarm one hour after the call,
     * and the alarm can wake the device.
     */
    public static void create(String ticker, String contentTitle, String contentText, int delayTime) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, delayTime);

        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity, LocalNotify.class);

        intent.putExtra("ticker", ticker);
        intent.putExtra("contentTitle", contentTitle);
        intent.putExtra("contentText", contentText);

        // Request code 0 and an intent that differs only in extras make every call map to the same
        // pending broadcast, so a new create replaces the earlier alarm and FLAG_UPDATE_CURRENT
        // swaps in the new extras.
        PendingIntent sender = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
    }

    public static void clear() {
        AlarmManager am = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(UnityPlayer.currentActivity, LocalNotify.class);
        // This pending intent has the same target class and request code 0 as the one built in
        // create, which is what lets cancel find it; it removes a scheduled alarm, not a
        // notification already on screen.
        PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Class<?> classUnityPlayerNativeActivity = null;
        try {
            // The activity class is looked up by name, and if it is absent the broadcast ends
            // without posting anything.
            classUnityPlayerNativeActivity = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerNativeActivity");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            return;
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;

        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // Math.random()*10000 truncates to 0..9999, so the ID falls in 1..10000; it is also the
        // request code of the launch intent.
        int notificationID = (int)(Math.random()*10000) + 1;
        int iconID = ai.icon;
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconID);

        Intent launchIntent = new Intent(context, classUnityPlayerNativeActivity);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pi = PendingIntent.getActivity(context, notificationID, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentIntent(pi);
        builder.setSmallIcon(iconID);
        builder.setLargeIcon(iconBitmap);

        builder.setTicker(intent.getStringExtra("ticker"));
        builder.setContentTitle(intent.getStringExtra("contentTitle"));
        builder.setContentText(intent.getStringExtra("contentText"));

        builder.setWhen(System.currentTimeMillis());

        builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app is showing, so only the newest one stays visible.
        manager.cancelAll();

        manager.notify(notificationID, builder.build());
    }
}
