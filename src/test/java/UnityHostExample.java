/*
 * Drives each plug-in once inside a Robolectric-hosted Unity activity and prints what reached
 * Android or Unity: a notification from a fired alarm, a stored preference and an activity start
 * from a deep link, an HTTP method lookup, and a page's JavaScript call. Most steps leave work
 * queued on the main looper, so the test idles that looper before it reads any result.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evnodor.ttlocalnotification.LocalNotify;
import com.evnodor.unitywebview.WebViewPlugin;
import com.evnodor.urlschemelauncher.IntentReceiveActivity;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.appstore.mobirooUtils.HttpMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;

/** The host's part: Robolectric plays Android, stubs/ plays Unity, and the game calls the plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // setupActivity runs onCreate, which makes this activity UnityPlayer.currentActivity, so
        // it must come before any plug-in call.
        UnityPlayerNativeActivity game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        Looper main = Looper.getMainLooper();

        LocalNotify.create("A dragon awaits", "Dragonfang", "Your stamina is full", 5);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // Firing the alarm directly skips the 5-second wait; the idle on the next line lets the
        // resulting queued work post the notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(main).idle();
        Notification n = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        System.out.println("notification: " + n.tickerText + " | " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));

        String url = "dragonfang://open?stage=3";
        IntentReceiveActivity receiver = Robolectric.buildActivity(IntentReceiveActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // Advancing the main looper's clock 10 ms lets work that the receiver scheduled with a
        // short delay run before the stored preferences and the started activity are read.
        shadowOf(main).idleFor(Duration.ofMillis(10));
        System.out.println("stored: " + game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getAll());
        System.out.println("started: " + shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());

        HttpMethod method = HttpMethod.fromMethod("post");
        System.out.println("http: " + method + " = " + method.getValue());

        WebViewPlugin plugin = new WebViewPlugin();
        plugin.Init("WebViewObject");
        shadowOf(main).idle();
        plugin.LoadURL("file:///android_asset/index.html");
        shadowOf(main).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // addContentView appends, so the WebView added by Init is the last child of the content
        // view.
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        // What the page's JavaScript does: Unity.call("...") on the object the view holds.
        Object unity = shadowOf(webView).getJavascriptInterface("Unity");
        // call is looked up by name, the way the page's JavaScript would reach it; setAccessible
        // lifts Java access checks so the invoke works from outside the plug-in's package.
        Method call = unity.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(unity, "page loaded");
        shadowOf(main).idle();
        // UnitySendMessage logs under the tag "Unity" as gameObject.method(message), so the first
        // entry is the message the page sent.
        System.out.println("to Unity: " + ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
