package com.evmevik.search.view;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatDelegate;

import com.evmevik.search.common.ADFilterTool;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;

/**
 * The X5 web view of one tab. It remembers whether it has loaded a URL, follows the app's night
 * mode, and hands the page's selected text to its MenuListener.
 */
public class SearchWebView extends WebView {

    /**
     * Name of the object that linkJSInterface puts on the page's window.
     */
    public static final String JS_INTERFACE_NAME = "searchWebMenu";

    private boolean hasLoadUrl = false;
    private MenuListener menuListener;

    public SearchWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void loadUrl(String url) {
        hasLoadUrl = true;
        super.loadUrl(url);
    }

    public boolean isHasLoadUrl() {
        return hasLoadUrl;
    }

    /**
     * Day or night pages, as AppCompat's default night mode says.
     */
    public void updateWebThemeMode() {
        setDayOrNight(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES);
    }

    public void linkJSInterface() {
        addJavascriptInterface(new JsMenuInterface(), JS_INTERFACE_NAME);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Asks the page for its selected text; the answer reaches the MenuListener with this title.
     */
    public void getSelectedData(String title) {
        evaluateJavascript(JS_INTERFACE_NAME + ".onSelected(" + JSONObject.quote(title)
                + ", window.getSelection().toString());", null);
    }

    /**
     * What the page's script calls back; it runs on a JavaScript thread, so the listener is
     * called on the view's thread.
     */
    public class JsMenuInterface {
        @JavascriptInterface
        public void onSelected(final String title, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (menuListener != null) {
                        menuListener.callback(title, data);
                    }
                }
            });
        }
    }

    public interface MenuListener {
        void callback(String title, String data);
    }

    /**
     * Keeps requests to ad hosts (the adBlockUrl array) from loading, and leaves SSL errors to
     * the tab's listener instead of cancelling them.
     */
    public static class SimpleWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (ADFilterTool.hasAd(view.getContext(), url)) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The listener proceeds or cancels.
        }
    }
}
