/*
 * Hosts both the app's home search screen and its in-app browser in one layout, and switches
 * between them through setShowMainSearchOrWeb and the isShowMainSearch flag. Tabs live in the
 * SearchManager singleton. The activity reads the current tab from it, places that tab's progress
 * view into webViewLayout, and registers itself as each tab's ModelWebLoadListener, so page events
 * such as SSL errors, downloads, app links, selection menus and finished loads come back here.
 * Other screens are started for results under request codes 1001 (tab picker), 1002 (search type
 * or navigation picker) and 1003 (search input), and onActivityResult turns their answers into
 * page loads. Toggling day/night restarts the activity with IS_MODE_CHANGE set, so the new
 * instance reuses the existing tabs instead of creating a home tab.
 */
package com.evmevik.search;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.evmevik.search.ad.chuanshanjia.EyeLog;
import com.evmevik.search.adapter.HistoryUrlAdapter;
import com.evmevik.search.dialog.BasePopup;
import com.evmevik.search.dialog.HintDialog;
import com.evmevik.search.dialog.HistoryDialog;
import com.evmevik.search.dialog.UserFirstHintDialog;
import com.evmevik.search.dialog.WebMoreFunDialog;
import com.evmevik.search.history.HistoryUrlModel;
import com.evmevik.search.model.ModelWebLoadListener;
import com.evmevik.search.model.WebTabModel;
import com.evmevik.search.view.SearchWebProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ModelWebLoadListener {
    /**
     * Title of the third item in the text-selection menu; menuClick compares incoming names
     * against this same constant, so both uses must stay equal.
     */
    private final String MENU_SEARCH = "微小目标搜索";
    /**
     * Singleton holding the tab list and current tab; it outlives a single activity instance,
     * which the theme-restart path relies on to hand tabs to the new instance.
     */
    private final SearchManager mSearchManager = SearchManager.getInstance();
    private final Handler appHandler = new Handler(Looper.getMainLooper());
    private View mainLayout;
    private View webLayout;
    private FrameLayout webViewLayout;
    /**
     * Time in milliseconds of the last back press on the home screen, used with TIME_EXIT for the
     * press-twice-to-exit check.
     */
    private long mBackPressed;
    private static final int TIME_EXIT = 2000;
    /**
     * True while the home layout is visible; only setShowMainSearchOrWeb writes it, and
     * onBackPressed reads it to choose between browser back and exit.
     */
    private boolean isShowMainSearch = true;
    /**
     * Set by the day/night button just before this instance finishes, so onDestroy leaves the
     * shared tabs in place.
     */
    private boolean isClickModeChange = false;
    /**
     * One dialog shared by openApp and startDownload, created lazily; both return early while it
     * is showing, so a second prompt arriving meanwhile is dropped.
     */
    private HintDialog hintDialog;
    private EditText editText;
    private static final String EDIT_TEXT_VALUE = "recreate_search_content";
    /**
     * Boolean extra marking an intent that carries a search word under
     * SmallSearchActivity.SEARCH_WORD.
     */
    private static final String IS_FORM_WIDGET = "is_from_widget";
    /**
     * Boolean extra put on the restart intent by the day/night button; onCreate reads it to reuse
     * tabs.
     */
    private static final String IS_MODE_CHANGE = "is_mode_change";
    /**
     * Selection action mode that has already been customized; while it is non-null, further starts
     * are not rebuilt, and onActionModeFinished resets it.
     */
    private ActionMode mActionMode;
    /**
     * Its measured height is passed to the more-functions dialog when it is shown.
     */
    private View tool_layout;
    // Set after the user accepts an SSL error; lets the next SSL error for the same host proceed once.
    private boolean isProceedSSLError = false;
    /**
     * Host accepted by the user in the SSL dialog; compared case-insensitively with the host of
     * the next SSL error.
     */
    private String proceedSSLErrorHost;
    /**
     * Both dialogs are created on first use and then reused, so their listeners are attached only
     * once.
     */
    private HistoryDialog historyDialog;
    private WebMoreFunDialog webMoreFunDialog;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a normal exit the shared tab list is cleared; after a theme switch it is kept for the
        // restarted instance.
        if (!isClickModeChange) {
            mSearchManager.clearWebTabModels();
        } else {
            // The restarted activity takes the current tab's page into its own layout.
            webViewLayout.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // On the browser screen the manager's actionBackPress handles back first; when it returns
        // false, the home screen is shown instead of leaving.
        if (!isShowMainSearch) {
            if (!mSearchManager.actionBackPress()) {
                setShowMainSearchOrWeb(true);
            }
        } else {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
            // passes (12000 > 11500) and exits; a press at 12500 fails, shows the toast again and
            // stores 12500.
            if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.exit_hint), Toast.LENGTH_SHORT).show();
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tab-count badges, on the home toolbar and on the browser toolbar, are refreshed on
        // every resume, so they match the list after the tab picker returns.
        TextView webTabNum = findViewById(R.id.web_tab_num);
        webTabNum.setText(mSearchManager.getWebTabModels().size() + "");
        TextView webTabNum2 = findViewById(R.id.web_tab_num_2);
        webTabNum2.setText(mSearchManager.getWebTabModels().size() + "");
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Only the first mode is rebuilt; starts that arrive while mActionMode is still set skip
        // both the rebuild and the super call.
        if (mActionMode == null) {
            Menu menu = mode.getMenu();
            mActionMode = mode;
            // The system's items are cleared and the three titles are added in order, and
            // menuClick matches on exactly these strings.
            menu.clear();
            List<String> menuList = new ArrayList<>();
            menuList.add("复制");
            menuList.add("分享");
            menuList.add(MENU_SEARCH);
            for (int i = 0; i < menuList.size(); i++) {
                menu.add(menuList.get(i));
            }
            for (int index = 0; index < menu.size(); index++) {
                MenuItem item = menu.getItem(index);
                // Each item asks the current tab's WebView for the selection, passing the clicked
                // title so the request can be told apart, and then closes the mode.
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
                        webTabModel.getWebView().getSelectedData((String) item.getTitle());
                        mActionMode.finish();
                        return true;
                    }
                });
            }
            super.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Clearing the field lets the next selection receive the custom menu again.
        mActionMode = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window styling is applied before super.onCreate: from API 21 the status bar is
        // transparent and the navigation bar is tinted, and from API 23 the light-status-bar flag
        // is OR'd in so existing UI flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option | decorView.getSystemUiVisibility());
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.common_background_color));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tool_layout = findViewById(R.id.tool_layout);
        editText = findViewById(R.id.search_content);
        // TYPE_NULL keeps the keyboard from opening here; on finger-up a touch opens
        // SearchActivity under request 1003, and returning false leaves normal touch handling in
        // place.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    startActivityForResult(intent, 1003);
                    return false;
                }
                return false;
            }
        });
        // On a theme restart the existing tabs are adopted, with each WebView told to update its
        // theme and this instance registered as its listener; otherwise a fresh home tab is
        // created.
        boolean isModeSwitch = getIntent() != null ? getIntent().getBooleanExtra(IS_MODE_CHANGE, false) : false;
        if (!isModeSwitch) {
            initWebTab();
        } else {
            for (WebTabModel tab : mSearchManager.getWebTabModels()) {
                tab.getWebView().updateWebThemeMode();
                tab.setListener(this);
            }
            mSearchManager.getCurrentWebTab().setListener(this);
        }
        // These two init calls must come before setShowMainSearchOrWeb, which uses mainLayout and
        // webLayout assigned inside them; webViewLayout, used by the intent handling below, is
        // also assigned there.
        initMainSearch();
        initWebViewContent();
        setShowMainSearchOrWeb(true);
        setMainGoForwardIsEnable(false);
        // On a first run the hint dialog appears after 1000 ms and checkPermission runs when it is
        // dismissed; on later runs checkPermission runs immediately. A failure to show the dialog
        // is printed and does not stop the callback from being attached.
        if (Utils.isFirstOpenAppForUserHint(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserFirstHintDialog userHintDialog = new UserFirstHintDialog(MainActivity.this);
                    try {
                        userHintDialog.showDialogAtCenter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userHintDialog.setShowCallback(new BasePopup.ShowCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            checkPermission();
                        }
                    });
                }
            }, 1000);
        } else {
            checkPermission();
        }
        // A widget launch searches the given word; any other launch is checked for a data URI to
        // open.
        if (getIntent() != null) {
            boolean isFromWidget = getIntent().getBooleanExtra(IS_FORM_WIDGET, false);
            if (isFromWidget) {
                String searchWord = getIntent().getStringExtra(SmallSearchActivity.SEARCH_WORD);
                mSearchManager.loadWebWithSearchWordOrUrl(webViewLayout, searchWord);
                setShowMainSearchOrWeb(false);
                TextView searchFrame = findViewById(R.id.search_frame);
                searchFrame.setText(searchWord);
            } else {
                getDataFormLLQ(getIntent());
            }
        }
    }

    /**
     * Loads the intent's data URI as a URL in the current tab, switches to the browser screen and
     * shows the URL in the search frame; an intent without data changes nothing, and any exception
     * in these steps is caught and printed.
     */
    private void getDataFormLLQ(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    String scheme = data.getScheme();
                    String host = data.getHost();
                    String path = data.getPath();
                    String text = "Scheme: " + scheme + "\n" +
                            "host: " + host + "\npath: " + path;
                    EyeLog.logi("s data:" + text);
                    String url = data.toString();
                    EyeLog.logi("s url:" + url);
                    mSearchManager.loadWebWithUrl(webViewLayout, url);
                    setShowMainSearchOrWeb(false);
                    TextView searchFrame = findViewById(R.id.search_frame);
                    searchFrame.setText(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same widget-or-URI branching as the end of onCreate to intents delivered to
        // an already-running instance.
        if (intent != null) {
            boolean isFromWidget = intent.getBooleanExtra(IS_FORM_WIDGET, false);
            EyeLog.logi("onNewIntent isFromWidget:" + isFromWidget);
            if (isFromWidget) {
                String searchWord = intent.getStringExtra(SmallSearchActivity.SEARCH_WORD);
                mSearchManager.loadWebWithSearchWordOrUrl(webViewLayout, searchWord);
                setShowMainSearchOrWeb(false);
                TextView searchFrame = findViewById(R.id.search_frame);
                searchFrame.setText(searchWord);
            } else {
                getDataFormLLQ(intent);
            }
        }
    }

    private void initMainSearch() {
        mainLayout = findViewById(R.id.main_search_layout);
        // The tab button opens the tab picker; its chosen tab id comes back under request 1001.
        findViewById(R.id.tab_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebTabShowActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        findViewById(R.id.nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectSearchTypeActivity.class);
                // URL_TYPE 2 opens the picker on navigation sites and URL_TYPE 1 on search
                // engines; both return under request 1002.
                intent.putExtra(SelectSearchTypeActivity.URL_TYPE, 2);
                startActivityForResult(intent, 1002);
            }
        });
        findViewById(R.id.day_or_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish so this instance's onDestroy keeps the tabs.
                // Example: when the default mode is MODE_NIGHT_YES, false is stored and the mode
                // becomes NO; any other value, including follow-system, stores true and switches
                // to YES. Either way a new instance starts with IS_MODE_CHANGE and this one
                // finishes with a fade.
                isClickModeChange = true;
                int mode = AppCompatDelegate.getDefaultNightMode();
                if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
                    Utils.put(getApplicationContext(), "is_night_mode", false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra(IS_MODE_CHANGE, true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {
                    Utils.put(getApplicationContext(), "is_night_mode", true);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra(IS_MODE_CHANGE, true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }
        });
        findViewById(R.id.searcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectSearchTypeActivity.class);
                intent.putExtra(SelectSearchTypeActivity.URL_TYPE, 1);
                startActivityForResult(intent, 1002);
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMoreDialog(1);
            }
        });
        findViewById(R.id.go_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the current tab's page only if it has loaded a URL; the tab's
                // progress view replaces whatever the container held, and the tab is marked as no
                // longer on home.
                WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
                if (webTabModel.getWebView().isHasLoadUrl()) {
                    SearchWebProgressView progressView = webTabModel.getWebViewProgress();
                    webViewLayout.removeAllViews();
                    webViewLayout.addView(progressView);
                    setShowMainSearchOrWeb(false);
                    webTabModel.setMainSearch(false);
                }
            }
        });
    }

    private void setMainGoForwardIsEnable(boolean enable) {
        // Only the icon changes; the go_forward click listener checks isHasLoadUrl on its own.
        if (enable) {
            ImageView imageView = findViewById(R.id.go_forward);
            imageView.setImageResource(R.mipmap.forward);
        } else {
            ImageView imageView = findViewById(R.id.go_forward);
            imageView.setImageResource(R.mipmap.forward_disable);
        }
    }

    private void initWebViewContent() {
        webLayout = findViewById(R.id.web_content_layout);
        webViewLayout = findViewById(R.id.web_view_layout);
        // The toolbar back button goes through onBackPressed, so the same browser-back, home and
        // exit rules apply.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
                webTabModel.getWebView().goForward();
            }
        });
        findViewById(R.id.tab_web_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebTabShowActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        findViewById(R.id.search_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                TextView textView = findViewById(R.id.search_frame);
                // The current search frame text is passed so the search screen can start with it;
                // the result returns under 1003.
                intent.putExtra("set_search_text", textView.getText());
                startActivityForResult(intent, 1003);
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMoreDialog(2);
            }
        });
        // Long presses on back, forward and the home forward button all open the history list.
        findViewById(R.id.back).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showHistoryUrl();
                return true;
            }
        });
        findViewById(R.id.forward).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showHistoryUrl();
                return true;
            }
        });
        findViewById(R.id.go_forward).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showHistoryUrl();
                return true;
            }
        });
    }

    private void setShowMainSearchOrWeb(boolean isShowMainSearch) {
        this.isShowMainSearch = isShowMainSearch;
        // The two layouts always have opposite visibility, and the flag records which one is
        // shown.
        if (isShowMainSearch) {
            mainLayout.setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openApp(final String url) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(MainActivity.this);
        }
        if (hintDialog.isShowing()) {
            return;
        }
        hintDialog.setClickListenerAndTitle("前往App访问页面？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The URL is parsed as an intent URI; BROWSABLE is added and component and
                    // selector are cleared, so the intent resolves by its action, data and
                    // categories rather than by a target named in the URI. Parse or launch
                    // failures show a toast and leave the dialog open.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    hintDialog.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "没有安装该App或跳转失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        hintDialog.showDialogAtCenter();
    }

    @Override
    public void sslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        final String errorHost = getSslErrorHost(sslError);
        // One-time allowance: an error proceeds only when the flag is set and the hosts match
        // ignoring case. Both fields are reset in either branch, so one acceptance covers at most
        // one later error.
        if (isProceedSSLError && errorHost != null && errorHost.equalsIgnoreCase(proceedSSLErrorHost)) {
            sslErrorHandler.proceed();
            isProceedSSLError = false;
            proceedSSLErrorHost = null;
        } else {
            isProceedSSLError = false;
            proceedSSLErrorHost = null;
            // The request is cancelled first, and the user decides in the dialog.
            sslErrorHandler.cancel();
            final HintDialog hintDialog = new HintDialog(MainActivity.this);
            hintDialog.setClickListenerAndTitle("SSL证书错误", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
                    String currentUrl = webTabModel.getUrl();
                    // Accepting records the host, reloads the current tab's URL so the repeated
                    // error for that host passes the check above, and then proceeds on this
                    // handler. When the host is null the flag stays false, so the reload prompts
                    // again.
                    proceedSSLErrorHost = errorHost;
                    isProceedSSLError = errorHost != null;
                    webView.loadUrl(currentUrl);
                    sslErrorHandler.proceed();
                    hintDialog.dismissDialog();
                }
            });
            hintDialog.showDialog();
        }
    }

    private String getSslErrorHost(SslError sslError) {
        // Returns null when the error or its URL is missing; otherwise returns the host Uri.parse
        // extracts, which can also be null for URLs without a host.
        if (sslError == null || sslError.getUrl() == null) {
            return null;
        }
        return Uri.parse(sslError.getUrl()).getHost();
    }

    @Override
    public void loadFinish(WebTabModel tabModel) {
        // After each load the forward icon reflects whether the tab's WebView can go forward; only
        // the image changes, and the forward click calls goForward regardless.
        if (tabModel.getWebView().canGoForward()) {
            ImageView imageView = findViewById(R.id.forward);
            imageView.setImageResource(R.mipmap.forward);
        } else {
            ImageView imageView = findViewById(R.id.forward);
            imageView.setImageResource(R.mipmap.forward_disable);
        }
    }

    @Override
    public void startDownload(final String url, final String contentDisposition, final String mimetype) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(MainActivity.this);
        }
        if (hintDialog.isShowing()) {
            return;
        }
        // Confirming hands the URL, content disposition and MIME type to the manager and closes
        // the shared dialog.
        hintDialog.setClickListenerAndTitle("需要下载该文件吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchManager.getInstance().startDownloadFile(url, contentDisposition, mimetype);
                hintDialog.dismissDialog();
            }
        });
        hintDialog.showDialogAtCenter();
    }

    @Override
    public void menuClick(String menuName, String data) {
        EyeLog.logi("menuClick title:" + menuName + "," + "value：" + data);
        // A null name is ignored, and names other than the three menu titles fall through with no
        // action.
        if (menuName == null) {
            return;
        }
        if (menuName.equals("复制")) {
            Utils.copyStr(this, data);
        } else if (menuName.equals("分享")) {
            Utils.shareStr(this, data);
        } else if (menuName.equals(MENU_SEARCH)) {
            // Searching the selection stores it as the tab's search word, loads it through the
            // manager's runnable-based loader, switches to the browser and enables the home
            // forward icon.
            WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
            webTabModel.setSearchWord(data);
            mSearchManager.loadWebWithSearchWordOrUrlWithRunnable(data);
            setShowMainSearchOrWeb(false);
            setMainGoForwardIsEnable(true);
            TextView searchFrame = findViewById(R.id.search_frame);
            searchFrame.setText(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data != null) {
                // An id of -1 means no tab was chosen; an id the manager does not know falls back
                // to the current tab.
                int tabId = data.getIntExtra(WebTabShowActivity.CLICK_TAB_ID, -1);
                EyeLog.logd("Select web tab id:" + tabId);
                if (tabId == -1) {
                    return;
                }
                WebTabModel tabModel = mSearchManager.getWebTabById(tabId);
                if (tabModel == null) {
                    tabModel = mSearchManager.getCurrentWebTab();
                }
                tabModel.setListener(this);
                // A tab on home shows the home layout, with forward enabled only if it has loaded
                // a page; any other tab has its progress view swapped into the container.
                if (tabModel.isMainSearch()) {
                    setShowMainSearchOrWeb(true);
                    boolean isCanGoForward = tabModel.getWebView().isHasLoadUrl();
                    setMainGoForwardIsEnable(isCanGoForward);
                } else {
                    setShowMainSearchOrWeb(false);
                    webViewLayout.removeAllViews();
                    webViewLayout.addView(tabModel.getWebViewProgress());
                }
            }
        } else if (requestCode == 1002) {
            if (data != null) {
                // A missing is_search extra counts as a search-engine choice.
                boolean isSearch = data.getBooleanExtra("is_search", true);
                if (isSearch) {
                    int type = mSearchManager.getSearchType();
                    mSearchManager.getCurrentWebTab().switchWebView(this);
                    // For the listed music search types the manager loads the URL built by
                    // Constants.getSearUrl; other types only switch the tab's WebView.
                    if (type == Constants.SearchType.QQ_MUSIC || type == Constants.SearchType.DOUBAN_MUSIC
                            || type == Constants.SearchType.KUGOU_MUSIC || type == Constants.SearchType.QIANQIAN_MUSIC
                            || type == Constants.SearchType.WANGYI_MUSIC || type == Constants.SearchType.XIAOMI_MUSIC) {
                        String searchWord = "";
                        mSearchManager.loadWebWithUrl(webViewLayout, Constants.getSearUrl(searchWord));
                    } else {
                        mSearchManager.getCurrentWebTab().switchWebView(this);
                    }
                } else {
                    // A navigation choice loads nav_url and shows nav_name, not the URL, in the
                    // search frame.
                    String url = data.getStringExtra("nav_url");
                    String urlName = data.getStringExtra("nav_name");
                    mSearchManager.loadWebWithUrl(webViewLayout, url);
                    setShowMainSearchOrWeb(false);
                    TextView searchFrame = findViewById(R.id.search_frame);
                    searchFrame.setText(urlName);
                }
            }
        } else if (requestCode == 1003) {
            // A cancelled search screen or an empty word leaves the page unchanged.
            if (data == null) {
                return;
            }
            String searchWord = data.getStringExtra(SearchActivity.SEARCH_WORD);
            if (TextUtils.isEmpty(searchWord)) {
                return;
            }
            WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
            webTabModel.setSearchWord(searchWord);
            mSearchManager.loadWebWithSearchWordOrUrl(webViewLayout, searchWord);
            setShowMainSearchOrWeb(false);
            setMainGoForwardIsEnable(true);
            TextView searchFrame = findViewById(R.id.search_frame);
            searchFrame.setText(searchWord);
        }
    }

    private void initWebTab() {
        // Creates the first tab, flagged as home and titled with the app icon, adds it to the
        // manager's list and makes it current before attaching this activity as its listener.
        WebTabModel model = new WebTabModel();
        model.setMainSearch(true);
        model.setTitle("主页");
        model.initWebView(this);
        model.setIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        mSearchManager.addWebTabModelInList(model);
        mSearchManager.setCurrentWebTab(model);
        model.setListener(this);
    }

    private void initMoreDialog(int type) {
        // The dialog and its listener are built once; type 1 comes from the home settings button
        // and type 2 from the browser's more button, and the toolbar height is passed along for
        // placement.
        if (webMoreFunDialog == null) {
            webMoreFunDialog = new WebMoreFunDialog(this);
            webMoreFunDialog.setClickListener(new WebMoreFunDialog.ClickListener() {
                @Override
                public void goHome() {
                    // Going home only swaps layouts and marks the tab as home; the page stays
                    // loaded, so go_forward or the tab picker can return to it.
                    WebTabModel webTabModel = mSearchManager.getCurrentWebTab();
                    setShowMainSearchOrWeb(true);
                    webTabModel.setMainSearch(true);
                    setMainGoForwardIsEnable(webTabModel.getWebView().isHasLoadUrl());
                    webMoreFunDialog.dismissDialog();
                }

                @Override
                public void switchSearch() {
                    Intent intent = new Intent(MainActivity.this, SelectSearchTypeActivity.class);
                    startActivityForResult(intent, 1002);
                    webMoreFunDialog.dismissDialog();
                }

                @Override
                public void goNav() {
                    Intent intent = new Intent(MainActivity.this, SelectSearchTypeActivity.class);
                    intent.putExtra(SelectSearchTypeActivity.URL_TYPE, 2);
                    startActivityForResult(intent, 1002);
                    webMoreFunDialog.dismissDialog();
                }

                @Override
                public void f5() {
                    mSearchManager.getCurrentWebTab().getWebView().reload();
                    webMoreFunDialog.dismissDialog();
                }

                @Override
                public void share(int type) {
                    // Type 2 shares the current tab's URL as text; any other type shares the file
                    // at the manager's getApk path through FileProvider, whose authority string
                    // must match the provider declared for the app.
                    if (type == 2) {
                        String url = mSearchManager.getCurrentWebTab().getUrl();
                        Utils.shareStr(MainActivity.this, url);
                    } else {
                        String path = mSearchManager.getApk(MainActivity.this);
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);
                        share_intent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(MainActivity.this,
                                        "com.evmevik.search.fileprovider", new File(path)));
                        share_intent.setType("*/*");
                        startActivity(share_intent);
                    }
                    webMoreFunDialog.dismissDialog();
                }

                @Override
                public void goSetting() {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(intent);
                    webMoreFunDialog.dismissDialog();
                }

                @Override
                public void download() {
                    Intent intent = new Intent(MainActivity.this, DownloadRecordActivity.class);
                    startActivity(intent);
                    webMoreFunDialog.dismissDialog();
                }
            });
        }
        webMoreFunDialog.showDialogWithType(type, tool_layout.getHeight());
    }

    private void showHistoryUrl() {
        // The dialog is built once; picking an entry loads its URL in the current tab, switches to
        // the browser, shows the entry's title in the search frame and closes the dialog.
        if (historyDialog == null) {
            historyDialog = new HistoryDialog(MainActivity.this);
            historyDialog.setListener(new HistoryUrlAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HistoryUrlModel historyUrlModel, int position) {
                    mSearchManager.loadWebWithUrl(webViewLayout, historyUrlModel.getUrl());
                    setShowMainSearchOrWeb(false);
                    setMainGoForwardIsEnable(true);
                    TextView searchFrame = findViewById(R.id.search_frame);
                    searchFrame.setText(historyUrlModel.getTitle());
                    historyDialog.dismissDialog();
                }
            });
        }
        historyDialog.showDialogAtBottom();
    }

    private void checkPermission() {

    }
}
