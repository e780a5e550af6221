/*
 * Robolectric tests for the search flow. They cover the search screen's button and clear control,
 * cancelling, the engine picker and its stored choice, and navigation sites. They also cover links
 * sent by view intents, shared text and the small search box. Each screen is opened from
 * MainActivity through a click or a touch, and AppDriver.next takes the started activity.
 * AppDriver.returnResult then hands that screen's result back to MainActivity, which loads the URL
 * in the current tab and shows the word in its search frame.
 */
package com.evmevik.search;

import static com.evmevik.search.AppDriver.currentWeb;
import static com.evmevik.search.AppDriver.find;
import static com.evmevik.search.AppDriver.idle;
import static com.evmevik.search.AppDriver.next;
import static com.evmevik.search.AppDriver.returnResult;
import static com.evmevik.search.AppDriver.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @After
    public void close() {
        AppDriver.closeAll();
    }

    /**
     * Reads the text shown in MainActivity's search frame, where searched words, links and site
     * names appear.
     */
    private static String frame(MainActivity main) {
        return ((TextView) main.findViewById(R.id.search_frame)).getText().toString();
    }

    private static SearchActivity openSearch(MainActivity main) {
        View box = main.findViewById(R.id.search_content);
        // Opens the search screen with a bare ACTION_UP at point 1,1 on the search box, which is
        // enough to start it; no down event is sent.
        box.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        return next(main, SearchActivity.class);
    }

    /**
     * Types the text, taps the right button and hands the search screen's result to MainActivity
     * under code 1003.
     */
    private static void search(MainActivity main, String text) {
        SearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(text);
        search.findViewById(R.id.right_btn).performClick();
        returnResult(search, main, 1003);
    }

    private static SelectSearchTypeActivity openPicker(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return next(main, SelectSearchTypeActivity.class);
    }

    /** The search screen's buttons follow the text, and the word is searched in the tab. */
    @Test
    public void searchFromHomeLoadsEngineUrlOrTypedUrl() throws Exception {
        MainActivity main = AppDriver.startMain();
        SearchActivity search = openSearch(main);
        TextView right = search.findViewById(R.id.right_btn);
        EditText box = search.findViewById(R.id.search_edit_text);
        // The right button follows the text: cancel when empty, search for a word and go for a
        // URL. The close control only shows when there is text.
        assertEquals("取消", right.getText().toString());
        box.setText("猫");
        assertEquals("搜索", right.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.close).getVisibility());
        AppDriver.find(search.findViewById(R.id.root), "清除").performClick();
        assertEquals("", box.getText().toString());
        assertEquals("取消", right.getText().toString());
        box.setText("https://example.org/a");
        assertEquals("前往", right.getText().toString());
        box.setText("猫");
        // The keyboard's search action submits the same way the right button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(search, main, 1003);

        // With no engine picked, a word loads the 360 URL prefix plus the word and shows the web
        // content layout.
        assertEquals(Constants.SearchType.QH_360_URL + "猫", web(currentWeb()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_content_layout).getVisibility());
        assertEquals("猫", frame(main));

        search(main, "https://example.org/a");
        // A typed URL loads as it is, with no engine prefix.
        assertEquals("https://example.org/a", web(currentWeb()).getLastLoadedUrl());
    }

    /** Cancel and back return an empty word, which loads nothing. */
    @Test
    public void cancelledSearchLoadsNothing() throws Exception {
        MainActivity main = AppDriver.startMain();
        SearchActivity search = openSearch(main);
        // With empty text the right button cancels, and the back press below also discards the
        // typed word.
        search.findViewById(R.id.right_btn).performClick();
        returnResult(search, main, 1003);
        search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("狗");
        search.onBackPressed();
        returnResult(search, main, 1003);

        // Neither result loads anything, and the home search layout stays visible.
        assertNull(web(currentWeb()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_search_layout).getVisibility());
    }

    /** A picked engine is stored, marked, and used by the next search. */
    @Test
    public void pickedEngineIsStoredAndSearched() throws Exception {
        MainActivity main = AppDriver.startMain();
        // The picker goes through a rotation before the pick, so the choice is made on the
        // recreated activity.
        SelectSearchTypeActivity picker = AppDriver.rotate(openPicker(main, R.id.searcher));
        TabLayout tabs = picker.findViewById(R.id.tl_tab);
        assertEquals(6, tabs.getTabCount());
        assertEquals(main.getString(R.string.search_type_always), tabs.getTabAt(0).getText().toString());
        View root = picker.getWindow().getDecorView();
        assertNotNull(find(root, "Google"));
        assertNotNull(find(root, "DuckDuckGo"));
        AppDriver.clickRow(root, "搜狗");
        returnResult(picker, main, 1002);

        // Re-initialising SearchManager from the application makes the check read the stored
        // choice, not the value kept in memory.
        SearchManager.init(RuntimeEnvironment.getApplication());
        assertEquals(Constants.SearchType.SOUGOU, SearchManager.getInstance().getSearchType());
        // The stored search_type value is read with 2 as its default, so it must differ from the
        // default to prove the pick was saved.
        assertEquals(Constants.SearchType.SOUGOU, Utils.get(main, "search_type", 2));
        search(main, "dog");
        assertEquals(Constants.SearchType.SOUGOU_URL + "dog", web(currentWeb()).getLastLoadedUrl());

        SearchActivity search = openSearch(main);
        search.findViewById(R.id.switch_search_type).performClick();
        picker = next(search, SelectSearchTypeActivity.class);
        View sougou = find(picker.getWindow().getDecorView(), "搜狗");
        View baidu = find(picker.getWindow().getDecorView(), "百度");
        // The picker opened from the search screen marks the stored engine, and only that one
        // among the two checked rows.
        assertEquals(View.VISIBLE, ((View) sougou.getParent()).findViewById(R.id.select).getVisibility());
        assertEquals(View.INVISIBLE, ((View) baidu.getParent()).findViewById(R.id.select).getVisibility());
    }

    /** In mainland China the picker leaves out Google and DuckDuckGo. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void pickerInChinaHasNoGoogle() throws Exception {
        MainActivity main = AppDriver.startMain();
        View root = openPicker(main, R.id.searcher).getWindow().getDecorView();
        assertNotNull(find(root, "百度"));
        assertNull(find(root, "Google"));
        assertNull(find(root, "DuckDuckGo"));
    }

    /** A site from the navigation loads in the current tab and shows its name. */
    @Test
    public void navigationSiteLoadsInCurrentTab() throws Exception {
        MainActivity main = AppDriver.startMain();
        SelectSearchTypeActivity picker = openPicker(main, R.id.nav);
        TabLayout tabs = picker.findViewById(R.id.tl_tab);
        assertEquals(9, tabs.getTabCount());
        assertEquals(main.getString(R.string.nav_type_read), tabs.getTabAt(5).getText().toString());
        ((ViewPager) picker.findViewById(R.id.vp_content)).setCurrentItem(5, false);
        idle();
        AppDriver.clickRow(picker.getWindow().getDecorView(), "知乎");
        returnResult(picker, main, 1002);

        // A site loads its stored address, and the frame shows the site's name instead of the URL.
        assertEquals("https://www.zhihu.com", web(currentWeb()).getLastLoadedUrl());
        assertEquals("知乎", frame(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_content_layout).getVisibility());
    }

    /** Links from other apps load, on a new start and in the running activity. */
    @Test
    public void viewIntentLoadsLink() throws Exception {
        String link = "https://example.org:8443/page?q=cat&n=2#top";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The manifest must route a view intent for this package to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view.setPackage("com.evmevik.search"), 0).activityInfo.name);
        ActivityController<MainActivity> controller = AppDriver.startMain(view, false);
        // The port, query and fragment survive unchanged into the loaded URL and the frame.
        assertEquals(link, web(currentWeb()).getLastLoadedUrl());
        assertEquals(link, frame(controller.get()));

        // A new view intent to the running activity loads in the same tab.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/other")));
        idle();
        assertEquals("http://example.com/other", web(currentWeb()).getLastLoadedUrl());
        assertEquals("http://example.com/other", frame(controller.get()));
    }

    /** Text shared to the app opens the search screen with it. */
    @Test
    public void sharedTextPrefillsSearch() throws Exception {
        AppDriver.awaitStart();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "猫粮")
                .setPackage("com.evmevik.search");
        // Plain-text sends resolve to SearchActivity, which fills the box with the text and so
        // shows the search label.
        assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(send, 0).activityInfo.name);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, send).setup().get();
        assertEquals("猫粮", ((EditText) search.findViewById(R.id.search_edit_text)).getText().toString());
        assertEquals("搜索", ((TextView) search.findViewById(R.id.right_btn)).getText().toString());
    }

    /** The small search box searches through MainActivity; empty text only warns. */
    @Test
    public void smallSearchBoxStartsSearch() throws Exception {
        AppDriver.awaitStart();
        Utils.setFirstOpenAppForUserHint(RuntimeEnvironment.getApplication());
        SmallSearchActivity small = Robolectric.buildActivity(SmallSearchActivity.class).setup().get();
        EditText box = small.findViewById(R.id.search_edit_text);
        // Empty text only shows a warning toast and starts nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("还没有输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(small).getNextStartedActivity());

        box.setText("dog");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With text, the small box finishes itself and starts MainActivity, which searches with
        // the default engine.
        assertTrue(small.isFinishing());
        MainActivity main = next(small, MainActivity.class);
        assertEquals(Constants.SearchType.QH_360_URL + "dog", web(currentWeb()).getLastLoadedUrl());
        assertEquals("dog", frame(main));
    }
}
