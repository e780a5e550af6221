/*
 * Robolectric tests for how MainActivity handles pages. They cover the first-run hint and its
 * policy links, the selected-text menu, links to other apps, SSL errors and ad requests. Each test
 * starts MainActivity through AppDriver and then calls the page client's callbacks, the action
 * mode or the JavaScript interface directly. It then checks the popups, loaded URLs, toasts and
 * started intents that follow. The tests share the helpers client() and systemView(), which always
 * act on AppDriver's current web view.
 */
package com.evmevik.search;

import static com.evmevik.search.AppDriver.currentWeb;
import static com.evmevik.search.AppDriver.idle;
import static com.evmevik.search.AppDriver.load;
import static com.evmevik.search.AppDriver.next;
import static com.evmevik.search.AppDriver.popup;
import static com.evmevik.search.AppDriver.returnResult;
import static com.evmevik.search.AppDriver.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.search.view.SearchWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    @After
    public void close() {
        // Runs after every test, so AppDriver.closeAll() is called even when an assertion fails.
        AppDriver.closeAll();
    }

    private static android.webkit.WebView systemView() {
        return (android.webkit.WebView) currentWeb().getView();
    }

    private static WebViewClient client() {
        return web(currentWeb()).getWebViewClient();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Advances the clock one second so the delayed hint appears. It then checks that each of its
     * four buttons shows its whole label.
     */
    private static PopupWindow firstHint() {
        AppDriver.idleFor(1000);
        PopupWindow hint = popup();
        for (int id : new int[] {R.id.goto_ys, R.id.goto_xy, R.id.deny, R.id.ok}) {
            AppDriver.assertShowsWhole((TextView) hint.getContentView().findViewById(id));
        }
        return hint;
    }

    /** The first-run hint: deny leaves, its links open the policies, ok records it. */
    @Test
    public void firstRunHint() throws Exception {
        ActivityController<MainActivity> first = AppDriver.startMain(new Intent(Intent.ACTION_MAIN), true);
        PopupWindow hint = firstHint();
        assertTrue(hint.isShowing());
        // Deny finishes the activity and leaves the first-open flag set, so the next start asks
        // again.
        hint.getContentView().findViewById(R.id.deny).performClick();
        assertTrue(first.get().isFinishing());
        assertTrue(Utils.isFirstOpenAppForUserHint(first.get()));
        first.destroy();

        ActivityController<MainActivity> second = AppDriver.startMain(new Intent(Intent.ACTION_MAIN), true);
        hint = firstHint();
        hint.getContentView().findViewById(R.id.goto_ys).performClick();
        YSXYActivity policy = next(second.get(), YSXYActivity.class);
        // The privacy link opens the policy screen with type 1 in its intent extras.
        assertEquals(1, policy.getIntent().getIntExtra("type", 0));
        assertEquals(policy.getString(R.string.privacy_policy), text(policy.getWindow().getDecorView(), R.id.title));
        policy.findViewById(R.id.back_btn).performClick();
        assertTrue(policy.isFinishing());
        hint.getContentView().findViewById(R.id.goto_xy).performClick();
        YSXYActivity agreement = next(second.get(), YSXYActivity.class);
        assertEquals(agreement.getString(R.string.user_agreement), text(agreement.getWindow().getDecorView(), R.id.title));
        assertEquals(agreement.getString(R.string.user_agreement_text), text(agreement.getWindow().getDecorView(), R.id.content));
        // Ok dismisses the hint and clears the first-open flag.
        hint.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(hint.isShowing());
        assertFalse(Utils.isFirstOpenAppForUserHint(second.get()));
        second.destroy();

        // The third start must not show a new hint: popup() still returns the window from the
        // second start.
        AppDriver.startMain(new Intent(Intent.ACTION_MAIN), true);
        AppDriver.idleFor(1000);
        assertSame(hint, popup());
    }

    private static void menuClick(MainActivity main, String title, String selected) throws Exception {
        // The callback adds no items and handles no clicks. The three items checked below
        // therefore come from the app's own handling of the floating action mode.
        ActionMode mode = main.getWindow().getDecorView().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        }, ActionMode.TYPE_FLOATING);
        Menu menu = mode.getMenu();
        assertEquals(3, menu.size());
        assertEquals("复制", menu.getItem(0).getTitle().toString());
        assertEquals("分享", menu.getItem(1).getTitle().toString());
        assertEquals("微小目标搜索", menu.getItem(2).getTitle().toString());
        // If no item has this title, item stays null and the reflective call throws, failing the
        // test.
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                item = menu.getItem(i);
            }
        }
        // What a tap in the floating toolbar does: the item's invoke, which runs its click listener.
        item.getClass().getMethod("invoke").invoke(item);
        // The tap must evaluate a script that carries the item's title as a quoted JSON string.
        assertTrue(web(currentWeb()).getLastEvaluatedJavascript().contains(JSONObject.quote(title)));
        // The page's script answers through the interface that linkJSInterface added.
        ((SearchWebView.JsMenuInterface) web(currentWeb()).getJavascriptInterface(SearchWebView.JS_INTERFACE_NAME))
                .onSelected(title, selected);
        idle();
    }

    /** The selected-text menu copies, shares or searches the selection. */
    @Test
    public void selectedTextMenu() throws Exception {
        MainActivity main = AppDriver.startMain();
        load(main, "https://example.org/text");
        menuClick(main, "复制", "小猫");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the selected text on the clipboard as the first item of the primary clip.
        assertEquals("小猫", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menuClick(main, "分享", "小狗");
        // Share starts a chooser, and the text sits in the intent wrapped in its EXTRA_INTENT.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小狗", shared.getStringExtra(Intent.EXTRA_TEXT));

        menuClick(main, "微小目标搜索", "小鸟");
        // Search loads the default engine's URL prefix plus the word and puts the word in the
        // search frame.
        assertEquals(Constants.SearchType.QH_360_URL + "小鸟", web(currentWeb()).getLastLoadedUrl());
        assertEquals("小鸟", text(main.getWindow().getDecorView(), R.id.search_frame));
    }

    /** A link to another app asks, then starts it or says it failed; http links load here. */
    @Test
    public void linksToOtherApps() throws Exception {
        MainActivity main = AppDriver.startMain();
        load(main, "https://example.org/links");
        // An https link returns true but is still loaded, through the app's own load call.
        assertTrue(client().shouldOverrideUrlLoading(systemView(), "https://example.org/next"));
        assertEquals("https://example.org/next", web(currentWeb()).getLastLoadedUrl());

        // A non-http scheme is not loaded; it returns true and opens a confirmation popup.
        assertTrue(client().shouldOverrideUrlLoading(systemView(), "weixin://dl/chat"));
        idle();
        assertEquals("https://example.org/next", web(currentWeb()).getLastLoadedUrl());
        View ask = popup().getContentView();
        assertEquals("前往App访问页面？", text(ask, R.id.title));
        // With checkActivities(true), starting an unresolved intent throws, so the first ok shows
        // the failure toast and the popup stays up for a second try.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ask.findViewById(R.id.ok).performClick();
        assertEquals("没有安装该App或跳转失败", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ask.findViewById(R.id.ok).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("weixin://dl/chat", started.getData().toString());
        // The started intent carries the link as its data and the browsable category, and the
        // popup closes.
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertFalse(popup().isShowing());
    }

    /**
     * Counts proceed and cancel calls, so a test can tell which one the client made on each error.
     */
    private static final class Handler extends SslErrorHandler {
        int proceeded;
        int cancelled;

        @Override
        public void proceed() {
            proceeded++;
        }

        @Override
        public void cancel() {
            cancelled++;
        }
    }

    @SuppressWarnings("deprecation")
    private static Handler sslError(String url) {
        Handler handler = new Handler();
        SslCertificate certificate = new SslCertificate("example", "example", "2026-01-01", "2027-01-01");
        client().onReceivedSslError(systemView(), handler, new SslError(SslError.SSL_UNTRUSTED, certificate, url));
        idle();
        return handler;
    }

    /** An SSL error cancels and asks; accepting reloads and lets that host through once. */
    @Test
    public void sslErrorsAskThenProceedOnce() throws Exception {
        MainActivity main = AppDriver.startMain();
        load(main, "https://bad.example.org/page");
        Handler first = sslError("https://bad.example.org/page");
        // The first error on a host cancels at once and then asks the user.
        assertEquals(1, first.cancelled);
        View ask = popup().getContentView();
        assertEquals("SSL证书错误", text(ask, R.id.title));
        // Accepting proceeds on that same handler and reloads the page.
        ask.findViewById(R.id.ok).performClick();
        assertEquals(1, first.proceeded);
        assertEquals("https://bad.example.org/page", web(currentWeb()).getLastLoadedUrl());
        PopupWindow asked = popup();

        Handler again = sslError("https://bad.example.org/page");
        // The next error on the accepted host proceeds without asking, and popup() is still the
        // earlier window.
        assertEquals(1, again.proceeded);
        assertEquals(0, again.cancelled);
        assertSame(asked, popup());

        Handler third = sslError("https://bad.example.org/page");
        // The allowance is used up after one error: a third error on the same host cancels again,
        // and another host is cancelled too.
        assertEquals(1, third.cancelled);
        Handler other = sslError("https://other.example.org/");
        assertEquals(1, other.cancelled);
        assertEquals(0, other.proceeded);
    }

    /** Requests to ad hosts get an empty answer; others go through. */
    @Test
    public void adRequestsAreNotLoaded() throws Exception {
        MainActivity main = AppDriver.startMain();
        // Takes the first host of the app's ad-block list as a blocked example.
        String adHost = main.getResources().getStringArray(R.array.adBlockUrl)[0];
        WebResourceResponse blocked = client().shouldInterceptRequest(systemView(), "https://" + adHost + "/slot.js");
        assertNotNull(blocked);
        // A blocked request gets a response whose stream is empty, so read returns -1 at once.
        assertEquals(-1, blocked.getData().read());
        // A null result leaves the request to the web view, so other hosts load normally.
        assertNull(client().shouldInterceptRequest(systemView(), "https://example.org/app.js"));
    }
}
