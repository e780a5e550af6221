/*
 * Checks that the app's launcher entry resolves to exactly one activity, then starts that activity
 * with the same launch intent and checks the home search screen and its tab state. AppDriver calls
 * bracket the start, and SearchManager's singleton state is read once the activity has settled.
 */
package com.evmevik.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher's entry is MainActivity, which shows the home screen with one home tab. */
    @Test
    public void launcherStartShowsHomeWithOneTab() throws Exception {
        // setPackage limits resolution to this app, so launcher activities from other packages
        // don't count toward the single-entry check.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, entries.size());
        assertEquals(MainActivity.class.getName(), entries.get(0).activityInfo.name);

        AppDriver.awaitStart();
        Utils.setFirstOpenAppForUserHint(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume with the launcher's intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppDriver.idle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.main_search_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.web_content_layout).getVisibility());
        // isShown also requires every ancestor to be visible, unlike the getVisibility checks
        // above.
        assertTrue(main.findViewById(R.id.search_content).isShown());
        // The on-screen tab counter must agree with the model count checked next.
        assertEquals("1", ((TextView) main.findViewById(R.id.web_tab_num)).getText().toString());
        assertEquals(1, SearchManager.getInstance().getWebTabModels().size());
        assertTrue(SearchManager.getInstance().getCurrentWebTab().isMainSearch());
    }
}
