/*
 * Robolectric tests that drive MainActivity and the screens it opens through AppDriver, covering
 * navigation, the more menu, exit, tabs, night mode, share and clearing history. Every test starts
 * through startMain, so each begins after the app's start thread with an emptied tab list. The web
 * view is a shadow, so history entries and page finishes are fed in by hand through visit and
 * finishPage. SearchManager is a singleton that outlives every screen, which the tab and
 * night-mode tests depend on.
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.model.WebTabModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {

    @After
    public void closeInDayMode() {
        // Default night mode is static, so a test that ended at night would start the next test's
        // screens in night colours; the screens are closed before resetting it.
        AppDriver.closeAll();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** A page load as the web view records it: the URL, its history entry and the finish. */
    private static void visit(MainActivity main, String url) {
        load(main, url);
        // The history entry is pushed by hand so that back and forward have entries to step
        // through.
        web(currentWeb()).pushEntryToHistory(url);
        finishPage(url);
    }

    private static void finishPage(String url) {
        ShadowWebView sw = web(currentWeb());
        // Calls the client the app installed on the platform WebView behind the SearchWebView, as
        // a finished load would, then runs the posts it makes.
        sw.getWebViewClient().onPageFinished((android.webkit.WebView) currentWeb().getView(), url);
        idle();
    }

    private static int icon(MainActivity main, int id) {
        // Icons are compared by the resource id their drawable was created from, which tells
        // forward from forward_disable.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View more(MainActivity main, int button) {
        main.findViewById(button).performClick();
        idle();
        // Each entry click closes the menu, so every check reopens it through here, and this
        // assert makes sure the button really opened it.
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    private static boolean showsHome(MainActivity main) {
        // Both layouts are checked so that a screen only half switched to home fails.
        return main.findViewById(R.id.main_search_layout).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.web_content_layout).getVisibility() == View.GONE;
    }

    /** Back, forward, go_forward and the forward icon after a load. */
    @Test
    public void backForwardAndHomeGoForward() throws Exception {
        MainActivity main = AppDriver.startMain();
        visit(main, "https://example.org/1");
        visit(main, "https://example.org/2");
        // After two visits the page is at the newest entry, so there is nothing to go forward to.
        assertEquals(R.mipmap.forward_disable, icon(main, R.id.forward));

        main.findViewById(R.id.back).performClick();
        assertEquals(1, web(currentWeb()).getGoBackInvocations());
        // The icon only updates when a page finishes, so the back step is completed by hand before
        // checking it.
        finishPage("https://example.org/1");
        assertEquals(R.mipmap.forward, icon(main, R.id.forward));
        main.findViewById(R.id.forward).performClick();
        assertEquals(1, web(currentWeb()).getGoForwardInvocations());

        // With no back history, back leaves the page for the home layout instead of calling
        // goBack.
        web(currentWeb()).setCanGoBack(false);
        main.findViewById(R.id.back).performClick();
        assertTrue(showsHome(main));
        // The page was loaded in the first tab, the main-search one, so going home switches no
        // tab.
        assertTrue(SearchManager.getInstance().getCurrentWebTab().isMainSearch());
        // On home, go_forward shows as enabled because the tab still holds a page to return to.
        assertEquals(R.mipmap.forward, icon(main, R.id.go_forward));
        main.findViewById(R.id.go_forward).performClick();
        assertFalse(showsHome(main));
        // Returning puts this tab's own progress view back as the first child of the page frame.
        assertSame(SearchManager.getInstance().getCurrentWebTab().getWebViewProgress(),
                ((FrameLayout) main.findViewById(R.id.web_view_layout)).getChildAt(0));
    }

    /** The more menu's entries in a page and on home. */
    @Test
    public void moreMenuEntries() throws Exception {
        MainActivity main = AppDriver.startMain();
        // On home the menu opens from the settings button; in a page it opens from more.
        View menu = more(main, R.id.settings);
        for (int id : new int[] {R.id.home, R.id.search_type_switch, R.id.url_nav, R.id.f5, R.id.share, R.id.settings, R.id.download}) {
            // Each label has to fit on one line under its icon, which checks the measured layout
            // and not just the text.
            AppDriver.assertShowsWhole((TextView) menu.findViewById(id));
        }
        assertFalse(menu.findViewById(R.id.home).isEnabled());
        menu.findViewById(R.id.search_type_switch).performClick();
        // url_type is 1 for the search-engine switch here and 2 for URL navigation below.
        assertEquals(1, next(main, SelectSearchTypeActivity.class).getIntent().getIntExtra("url_type", 1));
        assertFalse(popup().isShowing());

        load(main, "https://example.org/more");
        menu = more(main, R.id.more);
        assertTrue(menu.findViewById(R.id.home).isEnabled());
        menu.findViewById(R.id.f5).performClick();
        assertEquals(1, web(currentWeb()).getReloadInvocations());
        more(main, R.id.more).findViewById(R.id.url_nav).performClick();
        assertEquals(2, next(main, SelectSearchTypeActivity.class).getIntent().getIntExtra("url_type", 1));
        more(main, R.id.more).findViewById(R.id.download).performClick();
        next(main, DownloadRecordActivity.class);
        more(main, R.id.more).findViewById(R.id.home).performClick();
        assertTrue(showsHome(main));
        assertFalse(popup().isShowing());
    }

    /** On home, back warns first and exits on a second press within 2 s. */
    @Test
    public void backTwiceOnHomeExits() throws Exception {
        MainActivity main = AppDriver.startMain();
        // No virtual time passes between the two presses, so the second falls inside the 2 s
        // window.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The tab list picks, closes and opens tabs, and MainActivity shows the picked one. */
    @Test
    public void tabsPickCloseAndOpen() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.startMain(new Intent(Intent.ACTION_MAIN), false);
        MainActivity main = controller.get();
        load(main, "https://example.org/tab");
        WebTabModel pageTab = SearchManager.getInstance().getCurrentWebTab();

        main.findViewById(R.id.tab_web_2).performClick();
        WebTabShowActivity tabs = next(main, WebTabShowActivity.class);
        RecyclerView list = tabs.findViewById(R.id.web_tab_list);
        // Only the page tab exists at first.
        assertEquals(1, list.getAdapter().getItemCount());
        tabs.findViewById(R.id.add_tab).performClick();
        // Pausing and resuming around the result mirrors the system, which delivers
        // onActivityResult while the caller is paused.
        controller.pause();
        returnResult(tabs, main, 1001);
        controller.resume();
        WebTabModel homeTab = SearchManager.getInstance().getCurrentWebTab();
        assertNotSame(pageTab, homeTab);
        assertTrue(showsHome(main));
        // Both tab counters show the new count of two.
        assertEquals("2", ((TextView) main.findViewById(R.id.web_tab_num)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.web_tab_num_2)).getText().toString());

        main.findViewById(R.id.tab_web).performClick();
        tabs = next(main, WebTabShowActivity.class);
        list = tabs.findViewById(R.id.web_tab_list);
        // Row 0 carries the title addHomeTab sets, so the new tab is listed first and the page tab
        // sits at row 1.
        View homeRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("主页", ((TextView) homeRow.findViewById(R.id.title)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnResult(tabs, main, 1001);
        // The picked row becomes current and the page frame is filled with that tab's progress
        // view.
        assertSame(pageTab, SearchManager.getInstance().getCurrentWebTab());
        assertFalse(showsHome(main));
        assertSame(pageTab.getWebViewProgress(), ((FrameLayout) main.findViewById(R.id.web_view_layout)).getChildAt(0));

        main.findViewById(R.id.tab_web_2).performClick();
        tabs = next(main, WebTabShowActivity.class);
        list = tabs.findViewById(R.id.web_tab_list);
        // Row 1 is the page tab, which is current, so closing it makes the remaining tab at index
        // 0 current.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.close).performClick();
        idle();
        assertEquals(1, SearchManager.getInstance().getWebTabModels().size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertSame(SearchManager.getInstance().getWebTabModels().get(0), SearchManager.getInstance().getCurrentWebTab());
        // Closing the last tab empties the list, so WebTabShowActivity adds a fresh home tab at
        // once and makes it current.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close).performClick();
        idle();
        assertEquals(1, SearchManager.getInstance().getWebTabModels().size());
        assertTrue(SearchManager.getInstance().getCurrentWebTab().isMainSearch());
        // Back returns the current tab, here the new home tab, so MainActivity shows home.
        tabs.onBackPressed();
        returnResult(tabs, main, 1001);
        assertTrue(showsHome(main));
    }

    /** Night mode restarts MainActivity in night colours with the same tabs, and back again. */
    @Test
    public void nightModeRestartKeepsTabs() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.startMain(new Intent(Intent.ACTION_MAIN), false);
        MainActivity day = controller.get();
        load(day, "https://example.org/night");
        WebTabModel tab = SearchManager.getInstance().getCurrentWebTab();

        // The toggle stores the flag, sets the default night mode, and restarts MainActivity by
        // finishing it and starting a new one.
        day.findViewById(R.id.day_or_night).performClick();
        assertEquals(true, Utils.get(day, "is_night_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(day.isFinishing());
        MainActivity night = next(day, MainActivity.class);
        // The day screen is destroyed here, as the system does once the new screen is up.
        controller.destroy();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The window background comes from the theme's colour resource, checked against that
        // resource's night value.
        assertEquals(night.getResources().getColor(R.color.common_background_color),
                ((ColorDrawable) night.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(0xFF121212, night.getResources().getColor(R.color.common_background_color));
        // Tabs live in the SearchManager singleton, so the restart keeps the same single tab
        // object.
        assertEquals(1, SearchManager.getInstance().getWebTabModels().size());
        assertSame(tab, SearchManager.getInstance().getCurrentWebTab());

        // go_forward attaches the kept tab's progress view to the new screen.
        night.findViewById(R.id.go_forward).performClick();
        assertFalse(showsHome(night));
        assertSame(tab.getWebViewProgress(), ((FrameLayout) night.findViewById(R.id.web_view_layout)).getChildAt(0));
        // The earlier load went through load and not visit, so its page gets its history entry
        // now.
        web(currentWeb()).pushEntryToHistory("https://example.org/night");
        visit(night, "https://example.org/night2");
        night.findViewById(R.id.back).performClick();
        finishPage("https://example.org/night");
        // The forward icon changing on the night screen shows that page finishes now reach the new
        // screen.
        assertEquals(R.mipmap.forward, icon(night, R.id.forward));

        night.findViewById(R.id.back).performClick();
        night.findViewById(R.id.tab_web).performClick();
        WebTabShowActivity tabs = next(night, WebTabShowActivity.class);
        // The new home tab becomes current and leaves the page tab behind it before the switch
        // back to day.
        tabs.findViewById(R.id.add_tab).performClick();
        returnResult(tabs, night, 1001);
        night.findViewById(R.id.day_or_night).performClick();
        // Switching back stores false and sets the day default.
        assertEquals(false, Utils.get(night, "is_night_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        MainActivity day2 = next(night, MainActivity.class);
        // The page's tab, now behind the new home tab, reports to the restarted screen.
        web(tab.getWebView()).getDownloadListener().onDownloadStart("https://example.org/night.pdf", "agent", "", "application/pdf", 1);
        idle();
        // The popup is built with day2 as its context, not either of the finished screens.
        assertSame(day2, popup().getContentView().getContext());
    }

    /** Share sends the page's URL in a page and the app's APK on home. */
    @Test
    public void shareUrlOrApk() throws Exception {
        MainActivity main = AppDriver.startMain();
        more(main, R.id.settings).findViewById(R.id.share).performClick();
        // On home there is no page URL, so share sends a stream, started directly rather than
        // through a chooser.
        Intent apk = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, apk.getAction());
        Uri stream = apk.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The APK goes out through the same FileProvider authority that OpenFileUtils uses.
        assertEquals("com.evmevik.search.fileprovider", stream.getAuthority());

        load(main, "https://example.org/share");
        more(main, R.id.more).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Page share goes through Utils.shareStr, so the SEND intent is wrapped in a chooser and
        // read from its EXTRA_INTENT.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("https://example.org/share", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Settings clears the browsing history, and the history list is empty afterwards. */
    @Test
    public void settingsClearsHistory() throws Exception {
        MainActivity main = AppDriver.startMain();
        ContentValues row = new ContentValues();
        row.put("URL", "https://example.org/old");
        row.put("TITLE", "old");
        // The row goes straight into the database through its URL and TITLE columns, so no page
        // load is needed.
        SearchApplication.getInstance().getDbService().insert(row);

        // The first click opens the menu from the settings button; the second picks its settings
        // entry.
        more(main, R.id.settings).findViewById(R.id.settings).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.clear_history).performClick();
        assertEquals(settings.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());
        // The history is already empty when the click returns.
        assertTrue(SearchApplication.getInstance().getDbService().findAll().isEmpty());
        settings.findViewById(R.id.back_btn).performClick();
        assertTrue(settings.isFinishing());

        // A long press on go_forward on home opens the history popup, whose list must now have no
        // rows.
        main.findViewById(R.id.go_forward).performLongClick();
        idle();
        RecyclerView history = popup().getContentView().findViewById(R.id.history_list);
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
