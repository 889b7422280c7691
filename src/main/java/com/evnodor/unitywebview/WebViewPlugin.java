/*
 * Puts a full-screen WebView over the current Unity activity, with JavaScript enabled and a bridge
 * object exposed to pages as "Unity", then loads URLs into it. Init and LoadURL both post their
 * work to the activity's UI thread, so mWebView is set only after Init's runnable has run, and
 * IsInitialized reports whether that has happened.
 */
package com.evnodor.unitywebview;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class WebViewPlugin {
    /**
     * Written on the UI thread inside Init's runnable, and read by IsInitialized from whichever
     * thread calls it.
     */
    private WebView mWebView;

    public void Init(final String gameObject) {
        final Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(a);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new WebViewPluginInterface(WebViewPlugin.this, gameObject), "Unity");
                a.addContentView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mWebView = webView;
            }
        });
    }

    public void LoadURL(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    public boolean IsInitialized() {
        return mWebView != null;
    }
}
