/*
 * Models one browser tab. It owns a progress view that wraps the web view, and keeps the page's
 * URL, title, favicon and search context as the browser reports them. initWebView must run before
 * getWebView or switchWebView, because it creates the progress view and wires every callback.
 * Those callbacks update the tab's fields and forward events to the ModelWebLoadListener given to
 * setListener. switchWebView tears the current view down and rebuilds it through initWebView, and
 * finished pages are offered to SearchManager for local history.
 */
package com.evmevik.search.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.evmevik.search.SearchManager;
import com.evmevik.search.ad.chuanshanjia.EyeLog;
import com.evmevik.search.history.HistoryRunnable;
import com.evmevik.search.view.SearchWebProgressView;
import com.evmevik.search.view.SearchWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页标签页
 * */
public class WebTabModel {

    //页面标识id
    private int id;
    /**
     * Cached reference to the web view inside webViewProgress. initWebView sets it, and
     * switchWebView clears it before a new one is built.
     */
    private SearchWebView webView;
    private SearchWebProgressView webViewProgress;
    private Bitmap screenBp;//截图
    private Bitmap icon;//图标
    private String url;//webView的url
    private String searchWord;//搜索关键词
    private boolean isMainSearch=true;
    private ModelWebLoadListener listener;
    private String title;

    //默认为0
    private int searchType=0;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads through webViewProgress rather than the cached field, so it throws
     * NullPointerException until initWebView has run.
     */
    public SearchWebView getWebView() {
        return webViewProgress.getSearchWebView();
    }

    public Bitmap getScreenBp() {
        return screenBp;
    }

    public void setScreenBp(Bitmap screenBp) {
        this.screenBp = screenBp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMainSearch() {
        return isMainSearch;
    }

    public void setMainSearch(boolean mainSearch) {
        isMainSearch = mainSearch;
    }

    public void setListener(ModelWebLoadListener l){
        listener=l;
    }

    public SearchWebProgressView getWebViewProgress() {
        return webViewProgress;
    }

    @Override
    public String toString() {
        return "id:"+id+",isMainSearch:"+isMainSearch+",url"+url;
    }

    /**
     * Stops loading and clears the old view's animation, history and cache, then builds a new
     * progress view and web view. Anyone still holding an earlier getWebViewProgress result keeps
     * the discarded view. The listener field survives, so callbacks keep reaching the same owner.
     */
    public void switchWebView(Context context){
        webView.stopLoading();
        webView.clearAnimation();
        webView.clearHistory();
        webView.clearCache(true);
        webView=null;
        initWebView(context);
    }

    /**
     * Creates a fresh progress view and registers menu, page, chrome and download callbacks on its
     * web view. Each callback reads listener when it fires, so setListener may be called before or
     * after this, and events are dropped while no listener is set.
     */
    public void initWebView(Context context){

        //要先创建webViewProgress，getWebView才有值
        webViewProgress=new SearchWebProgressView(context);

        webView=webViewProgress.getSearchWebView();
        webView.updateWebThemeMode();
        webView.setDrawingCacheEnabled(true);

        //添加js与native回调
        webView.linkJSInterface();
        webView.setMenuListener(new SearchWebView.MenuListener(){

            @Override
            public void callback(String label,String data) {
                if(null!=listener){
                    listener.menuClick(label,data);
                }
            }
        });
        //监听事件
        webView.setWebViewClient(new SearchWebView.SimpleWebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                //更新地址
                WebTabModel.this.url=url;
                super.onPageFinished(view, url);
                // The JS bridge is bound again after every finished load, so pages navigated to
                // later still reach the native callbacks.
                webView.linkJSInterface();//页面加载完后重新绑定js回调
                //搜索框页面的url不加入本地历史记录里
                if(SearchManager.getInstance().isNeedAddToLocalHistory(url)){

                    //保存到历史记录
                    HistoryRunnable historyRunnable=new HistoryRunnable(view.getFavicon(),view.getTitle(),url);

                    // A history entry is built from the favicon and title the view holds at this
                    // moment. It is stored only for URLs that SearchManager accepts.
                    SearchManager.getInstance().startStoreHistory(historyRunnable);

                }
                // url was already updated above, so the listener sees the finished page's address
                // on the tab it receives.
                if(null!=listener){
                    listener.loadFinish(WebTabModel.this);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!url.startsWith("http")) {//打开其它应用的url
                    if (listener != null) {
                        listener.openApp(url);
                    }
                    return true;
                }
                // The target is recorded before loading it in this same view, so the tab reports
                // it before onPageFinished sets it again.
                WebTabModel.this.url=url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The superclass handler runs first, and then the listener receives the same
                // SslErrorHandler and SslError objects.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if(listener!=null){
                    listener.sslError(webView,sslErrorHandler,sslError);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                EyeLog.logd("onReceivedIcon:"+icon);
                // Both branches store the received value, so a null icon clears any earlier
                // favicon.
                if(icon!=null){
                    WebTabModel.this.icon=icon;
                }else{
                    WebTabModel.this.icon=null;
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String pageTitle) {
                super.onReceivedTitle(webView, pageTitle);
                // The title is only kept on the tab; no listener call is made for it.
                title=pageTitle;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress is reported in the 0–100 range and passed with 100 as the maximum, so
                // 45 shows as 45 of 100.
                webViewProgress.setProgress(newProgress,100);
            }
        });
        // Only the URL, content disposition and MIME type reach the listener; the user agent and
        // content length are not passed on.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(listener!=null){
                    listener.startDownload(url,contentDisposition,mimetype);
                }
            }
        });
    }
}
