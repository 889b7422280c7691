/*
 * Checks the JavaScript bridge that WebViewPlugin installs. Once Init has run, a call from the
 * page reaches Unity as a message to the named game object; a call made while the plugin has no
 * WebView is dropped.
 */
package com.evnodor.unitywebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    @Test
    public void pageCallReachesTheGameObject() {
        Activity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        new WebViewPlugin().Init("WebViewObject");
        // Init posts its work to the UI thread, so idling runs that work before the view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        ((WebViewPluginInterface) shadowOf(webView).getJavascriptInterface("Unity")).call("hello");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("WebViewObject.CallFromJS(hello)", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void callIsDroppedBeforeInit() {
        Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        // Init is never called on this plugin, so its mWebView stays null and IsInitialized
        // returns false; the empty "Unity" log shows the call never reached UnitySendMessage.
        new WebViewPluginInterface(new WebViewPlugin(), "WebViewObject").call("hello");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }
}
