package com.evmevik.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.view.SearchWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test helper: starts the app as the launcher does and carries results between screens. */
final class AppDriver {

    /** Screens started here; closeAll ends them, so no later test's night mode recreates them. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private AppDriver() {
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller;
    }

    /** Ends the screens that the test started, as leaving the app does. */
    static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            controller.close();
        }
        STARTED.clear();
    }

    /** Waits for SearchApplication's start thread, as a device's launch does. */
    static void awaitStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (SearchApplication.getInstance() == null || SearchApplication.getInstance().getDbService() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("SearchApplication did not start");
            }
            Thread.sleep(10);
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith(SearchApplication.class.getName() + "$")) {
                    entry.getKey().join(20000);
                }
            }
        }
        if (SearchManager.getInstance().getWebTabModels().size() > 0) {
            SearchManager.getInstance().clearWebTabModels();
        }
    }

    /** The launcher's start, with the first-run hint already accepted unless firstRun. */
    static ActivityController<MainActivity> startMain(Intent intent, boolean firstRun) throws InterruptedException {
        awaitStart();
        if (!firstRun) {
            Utils.setFirstOpenAppForUserHint(RuntimeEnvironment.getApplication());
        }
        ActivityController<MainActivity> controller = build(MainActivity.class, intent);
        idle();
        return controller;
    }

    static MainActivity startMain() throws InterruptedException {
        return startMain(new Intent(Intent.ACTION_MAIN), false).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that from asked for last, as the system does. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        T activity = build(type, intent).get();
        idle();
        return activity;
    }

    /** Turns the device with activity open: the system saves it, destroys it and builds it again. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T rotate(T activity) {
        for (ActivityController<?> controller : STARTED) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError(activity + " was not started here");
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    static void returnResult(Activity from, Activity to, int requestCode) {
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        idle();
    }

    /** The view under root that shows text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless view shows its text whole: a width, one line, and room for that line under its icon. */
    static void assertShowsWhole(TextView view) {
        String text = view.getText().toString();
        if (view.getWidth() == 0 || view.getLineCount() != 1
                || view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom() < view.getLayout().getHeight()) {
            throw new AssertionError(text + " is not shown whole: " + view.getWidth() + "x" + view.getHeight() + ", "
                    + view.getLineCount() + " lines");
        }
    }

    /** Clicks the list row that shows text, as a tap on it does. */
    static void clickRow(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The current tab's web view. */
    static SearchWebView currentWeb() {
        return SearchManager.getInstance().getCurrentWebTab().getWebView();
    }

    /** Types text into the search screen that the page's top frame opens, and searches it. */
    static void load(MainActivity main, String text) {
        main.findViewById(R.id.search_frame).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ((TextView) search.findViewById(R.id.search_edit_text)).setText(text);
        search.findViewById(R.id.right_btn).performClick();
        returnResult(search, main, 1003);
    }

    static ShadowWebView web(SearchWebView view) {
        return shadowOf((android.webkit.WebView) view.getView());
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
