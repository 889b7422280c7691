/*
 * Relays strings from page JavaScript to the Unity game object's CallFromJS method, on the UI
 * thread and only once the plugin reports it is initialized.
 */
package com.evnodor.unitywebview;

import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

class WebViewPluginInterface {
    private WebViewPlugin mPlugin;
    private String mGameObject;
    public WebViewPluginInterface(WebViewPlugin plugin, String gameObject) {
        mPlugin = plugin;
        mGameObject = gameObject;
    }
    @JavascriptInterface
    public void call(final String msg) {
        // Bridge calls arrive off the UI thread, so the plugin check and send are posted there.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages are dropped while IsInitialized returns false.
                if (mPlugin.IsInitialized()) {
                    UnityPlayer.UnitySendMessage(mGameObject, "CallFromJS", msg);
                }
            }
        });
    }
}
