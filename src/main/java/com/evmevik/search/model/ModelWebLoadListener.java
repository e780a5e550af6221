/*
 * Callback contract a web tab uses to hand page events to its owner: finished loads, non-http
 * links, menu picks, downloads and SSL errors, each forwarded from the web view's clients.
 */
package com.evmevik.search.model;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public interface ModelWebLoadListener {
    public void loadFinish(WebTabModel tabModel);
    public void openApp(String url);
    public void menuClick(String title,String data);
    public void startDownload(String url, String contentDisposition, String mimeType);
    public void sslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
}
