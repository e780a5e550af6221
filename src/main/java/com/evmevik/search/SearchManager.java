/*
 * Process-wide singleton holding the open browser tabs, the current tab, the chosen search type
 * and pending downloads. Tabs live in a copy-on-write list with the newest at index 0, and the
 * load methods place the current tab's view in a container. They then load either a search URL
 * built from a word or an http/https address as given. History saving is debounced on a
 * main-thread handler and then run on a single background thread. Downloads go through the system
 * DownloadManager, and a receiver writes each finished download to DbService; getInstance returns
 * null until init has run.
 */
package com.evmevik.search;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.evmevik.search.ad.chuanshanjia.EyeLog;
import com.evmevik.search.history.DownloadItemModel;
import com.evmevik.search.history.HistoryRunnable;
import com.evmevik.search.model.WebTabModel;
import com.evmevik.search.tool.DateUtils;
import com.evmevik.search.view.SearchWebProgressView;
import com.tencent.smtt.sdk.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/*
搜索工具管理类
*/
public class SearchManager {

    /**
     * Created only by init.
     */
    private static SearchManager searchManager;
    /**
     * Copy-on-write, so each loop below walks a snapshot and the removes and inserts inside the
     * loops do not disturb the iteration.
     */
    private final CopyOnWriteArrayList<WebTabModel> webTabModels;
    /**
     * Null until a tab is set; the load and back methods dereference it without a check, so a tab
     * must be current before they are called.
     */
    private WebTabModel currentWebTab;
    /**
     * Main-looper handler used only to debounce history saving.
     */
    private final Handler handler;
    /**
     * Single-thread pool, so history runnables run one at a time in submission order.
     */
    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * URLs already offered for local history in this process, checked with contains.
     */
    private final List<String> loadHistory;
    /**
     * Downloads that are enqueued but not yet reported complete; the receiver removes an entry
     * when its id finishes.
     */
    private final CopyOnWriteArrayList<DownloadItemModel> downloadItemModels;
    /**
     * Registered on the application context at the first download and reused for every later one.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Flag and tag stored by setSwitchModeForRecreate and read back through the two getters; this
     * class does not act on them.
     */
    private boolean isSwitchModeForRecreate;
    private String switchModeForRecreateStr;

    /**
     * Search type constant; it defaults to QH_360 and init overwrites it from preferences.
     */
    private int mSearchType;

    private SearchManager() {
        webTabModels = new CopyOnWriteArrayList<>();
        currentWebTab = null;
        handler = new Handler(Looper.getMainLooper());
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        loadHistory = new ArrayList<>();
        downloadItemModels = new CopyOnWriteArrayList<>();
        isSwitchModeForRecreate = false;
        switchModeForRecreateStr = "";
        mSearchType = Constants.SearchType.QH_360;
    }

    /**
     * May be called more than once. The instance is created only on the first call, but every call
     * reloads the stored search type (QH_360 if none) and writes it back.
     */
    public static void init(Context context) {
        if (null == searchManager) {
            searchManager = new SearchManager();
        }
        searchManager.setSearchType(context, (Integer) Utils.get(context, "search_type", Constants.SearchType.QH_360));
    }

    public static boolean isWebUrl(String url) {
        return null != url && (url.startsWith("https://") || url.startsWith("http://"));
    }

    public int getSearchType() {
        return mSearchType;
    }

    /**
     * Also persists the value under search_type, which init reads back on the next start.
     */
    public void setSearchType(Context context, int mSearchType) {
        this.mSearchType = mSearchType;
        Utils.put(context, "search_type", mSearchType);
    }

    public static SearchManager getInstance() {
        return searchManager;
    }

    public boolean getIsSwitchModeForRecreate() {
        return isSwitchModeForRecreate;
    }

    public String getSwitchModeForRecreateStr() {
        return switchModeForRecreateStr;
    }

    public void setSwitchModeForRecreate (boolean isNight, String tag) {
        isSwitchModeForRecreate = isNight;
        switchModeForRecreateStr = tag;
    }

    /**
     * Finds the largest existing id and adds one, so ids stay unique after deletions. For example,
     * with ids 1, 3 and 2 the new tab gets 4, and with no tabs it gets 1. The new tab is inserted
     * at the front.
     */
    public void addWebTabModelInList(WebTabModel model) {
        int tabId = 0;
        for (WebTabModel webTabModel : webTabModels) {
            if (tabId <= webTabModel.getId()) {
                tabId = webTabModel.getId();
            }
        }
        tabId++;
        model.setId(tabId);
        webTabModels.add(0, model);
    }

    public void setCurrentWebTab(WebTabModel tabModel) {
        currentWebTab = tabModel;
    }

    /**
     * Leaves the current tab unchanged when no tab has this id.
     */
    public void setCurrentWebTabById(int id) {
        for (WebTabModel webTabModel : webTabModels) {
            if (id == webTabModel.getId()) {
                currentWebTab = webTabModel;
            }
        }
    }

    /**
     * Moves the tab with this id to index 0 and keeps the other tabs in their order.
     */
    public void setCurrentWebTabToFrontById(int id) {
        for (WebTabModel webTabModel : webTabModels) {
            if (id == webTabModel.getId()) {
                webTabModels.remove(webTabModel);
                webTabModels.add(0, webTabModel);
            }
        }
    }

    /**
     * Removes the first match and reports whether one was found; currentWebTab is not cleared even
     * if it pointed at the removed tab.
     */
    public boolean deleteSingleWebTab(int id) {
        for (WebTabModel webTabModel : webTabModels) {
            if (id == webTabModel.getId()) {
                webTabModels.remove(webTabModel);
                return true;
            }
        }
        return false;
    }

    public WebTabModel getWebTabById(int id) {
        for (WebTabModel webTabModel : webTabModels) {
            if (id == webTabModel.getId()) {
                return webTabModel;
            }
        }
        return null;
    }

    public WebTabModel getCurrentWebTab() {
        return currentWebTab;
    }

    /**
     * If the current tab has back history, it goes back and returns true. Otherwise its history is
     * cleared, the tab is marked as showing the main search page, and false leaves the back press
     * to the caller.
     */
    public boolean actionBackPress() {
        if (isCanGoBack()) {
            getCurrentWebTab().getWebView().goBack();
            return true;
        } else {
            getCurrentWebTab().getWebView().clearHistory();
            getCurrentWebTab().setMainSearch(true);
            return false;
        }
    }

    public CopyOnWriteArrayList<WebTabModel> getWebTabModels() {
        return webTabModels;
    }

    /**
     * Calls clearCache(true) on each tab's web view before dropping all tabs; currentWebTab keeps
     * its reference.
     */
    public void clearWebTabModels() {
        for (WebTabModel webTabModel : webTabModels) {
            webTabModel.getWebView().clearCache(true);
        }
        webTabModels.clear();
    }

    public void logAllWebTab() {
        for (WebTabModel webTabModel : webTabModels) {
            EyeLog.logd("WebActivity update:" + webTabModel);
        }
    }

    /**
     * Replaces the container's content with the current tab's progress view and loads the URL as
     * given, with no conversion of search words.
     */
    public void loadWebWithUrl(FrameLayout frameLayout, String url) {
        currentWebTab = SearchManager.getInstance().getCurrentWebTab();
        final SearchWebProgressView webView = currentWebTab.getWebViewProgress();
        frameLayout.removeAllViews();
        frameLayout.addView(webView);
        webView.getSearchWebView().loadUrl(url);
        currentWebTab.setMainSearch(false);
        currentWebTab.setUrl(url);
        SearchManager.getInstance().logAllWebTab();
    }

    public void loadWebWithSearchWordOrUrl(FrameLayout frameLayout, String content) {
        loadWebWithSearchWordOrUrl(frameLayout, content, true);
    }

    /**
     * With addView false the container is left untouched. Text that is not an http/https address
     * becomes an engine URL through Constants.getSearUrl and is also stored as the tab's search
     * word. An address is loaded as is, and the stored search word is left unchanged.
     */
    public void loadWebWithSearchWordOrUrl(FrameLayout frameLayout, String content, boolean addView) {
        currentWebTab = SearchManager.getInstance().getCurrentWebTab();
        final SearchWebProgressView webView = currentWebTab.getWebViewProgress();
        if (addView) {
            if (frameLayout.getChildCount() != 0) {
                frameLayout.removeAllViews();
            }
            frameLayout.addView(webView);
        }
        if (!isWebUrl(content)) {
            String url = Constants.getSearUrl(content);
            webView.getSearchWebView().loadUrl(url);
            currentWebTab.setMainSearch(false);
            currentWebTab.setSearchWord(content);
            currentWebTab.setUrl(url);
            EyeLog.logd("WebActivity load:" + currentWebTab);
        } else {
            webView.getSearchWebView().loadUrl(content);
            currentWebTab.setMainSearch(false);
            currentWebTab.setUrl(content);
        }
        SearchManager.getInstance().logAllWebTab();
    }

    /**
     * Branches like the method above but touches no container. loadUrl is posted to the web view's
     * queue so it runs later on the UI thread, while the tab fields are updated at once.
     */
    public void loadWebWithSearchWordOrUrlWithRunnable(String content) {
        currentWebTab = SearchManager.getInstance().getCurrentWebTab();
        final SearchWebProgressView webView = currentWebTab.getWebViewProgress();
        if (!isWebUrl(content)) {
            String url = Constants.getSearUrl(content);
            webView.getSearchWebView().post(new Runnable() {
                @Override
                public void run() {
                    webView.getSearchWebView().loadUrl(url);
                }
            });
            currentWebTab.setMainSearch(false);
            currentWebTab.setSearchWord(content);
            currentWebTab.setUrl(url);
            EyeLog.logd("WebActivity load:" + currentWebTab);
        } else {
            webView.getSearchWebView().post(new Runnable() {
                @Override
                public void run() {
                    webView.getSearchWebView().loadUrl(content);
                }
            });
            currentWebTab.setMainSearch(false);
            currentWebTab.setUrl(content);
        }
        SearchManager.getInstance().logAllWebTab();
    }

    public boolean isCanGoBack() {
        return currentWebTab.getWebView().canGoBack();
    }

    /**
     * Returns true only the first time a non-empty URL is seen in this process, so repeated loads
     * of a page are recorded once; null or empty input returns false.
     */
    public boolean isNeedAddToLocalHistory(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (loadHistory.contains(url)) {
            return false;
        } else {
            loadHistory.add(url);
            return true;
        }
    }

    /**
     * Each call removes every pending message on the handler and schedules again, so in a burst
     * only the last runnable reaches the executor. For example, calls at 0, 100 and 250 ms lead to
     * one run at about 550 ms.
     */
    public void startStoreHistory(final HistoryRunnable historyRunnable) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduledExecutorService.execute(historyRunnable);
            }
        }, 300);
    }

    /**
     * Path of this app's installed package file, or null if the package lookup throws.
     */
    public String getApk(Context context) {
        String sourceDir = null;
        try {
            sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sourceDir;
    }

    /**
     * Saves into the app-specific external Downloads folder under a name guessed from the URL,
     * Content-Disposition and MIME type. The id returned by enqueue is tracked so the completion
     * broadcast can be matched to this download.
     */
    public void startDownloadFile(String url, String contentDisposition, String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(false);
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        final SearchApplication application = SearchApplication.getInstance();
        File file = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        request.setDestinationUri(Uri.fromFile(file));
        final String path = file.getAbsolutePath();
        DownloadManager downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        EyeLog.logi("onDownloadStart:" + path + ",downloadId:" + downloadId);
        DownloadItemModel downloadItemModel = new DownloadItemModel();
        downloadItemModel.setDownloadId(downloadId);
        downloadItemModel.setPath(path);
        downloadItemModel.setDate(DateUtils.getYMD(0));
        downloadItemModel.setTitle(fileName);
        downloadItemModel.setTime(System.currentTimeMillis());
        downloadItemModels.add(downloadItemModel);
        IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager
                .ACTION_DOWNLOAD_COMPLETE);
        // Created and registered only at the first download; later downloads are matched by the
        // same receiver through the shared list.
        if (null == broadcastReceiver) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without an id reads as -1, which matches no tracked item, and
                    // ids not in the list are ignored. A matching item is saved to the database
                    // and removed, and the loop stops at the first match.
                    long extraDownloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    for (DownloadItemModel downloadItemModel : downloadItemModels) {
                        if (extraDownloadId == downloadItemModel.getDownloadId()) {
                            EyeLog.logi("downloadId:" + extraDownloadId + "download is over");
                            SearchApplication.getInstance().getDbService().insertDownload(downloadItemModel.getDbData());
                            downloadItemModels.remove(downloadItemModel);
                            break;
                        }
                    }
                }
            };
            application.registerReceiver(broadcastReceiver, downloadCompleteIntentFilter);
        }
    }
}
