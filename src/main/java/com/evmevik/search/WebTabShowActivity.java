/*
 * Lists SearchManager's tabs and, on every exit it handles, finishes with RESULT_OK and a tab id:
 * a tapped row, a newly added home tab, or on back whatever tab is current. Closing a row edits
 * SearchManager and the adapter together, puts a fresh home tab in when the list empties, and
 * moves the current tab to the first one left when the closed tab was current.
 */
package com.evmevik.search;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.adapter.WebTabListAdapter;
import com.evmevik.search.common.UmengLog;
import com.evmevik.search.model.WebTabModel;

/**
 * The open tabs of SearchManager: pick one, close one or open a new one. The result carries the
 * id of the tab to show under CLICK_TAB_ID.
 */
public class WebTabShowActivity extends BaseActivity {

    public static final String CLICK_TAB_ID = "CLICK_TAB_ID";

    /**
     * The singleton is shared with MainActivity, so tab changes made here are seen there directly
     * and only the id has to travel back.
     */
    private final SearchManager searchManager = SearchManager.getInstance();
    private WebTabListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tab_show);
        UmengLog.logEvent(this, UmengLog.ID.SHOW_WEB_TAB);
        ((TextView) findViewById(R.id.title)).setText(R.string.web_tab);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.add_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(addHomeTab());
            }
        });
        RecyclerView list = findViewById(R.id.web_tab_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts from SearchManager's list; close below updates the manager and then
        // the adapter by position.
        adapter = new WebTabListAdapter(this, searchManager.getWebTabModels());
        adapter.setClickListener(new WebTabListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WebTabModel model, int position) {
                showTab(model);
            }

            @Override
            public void close(WebTabModel model, int position) {
                // The manager drops the tab first so that the emptiness check below sees the list
                // without it.
                searchManager.deleteSingleWebTab(model.getId());
                adapter.removeData(position);
                // Example: with tabs [home, page] and page current, closing page leaves one tab
                // and makes home current; closing that one empties the list, so a new home tab
                // goes in at row 0 and addHomeTab makes it current.
                if (searchManager.getWebTabModels().isEmpty()) {
                    adapter.addData(addHomeTab(), 0);
                } else if (searchManager.getCurrentWebTab() == model) {
                    searchManager.setCurrentWebTab(searchManager.getWebTabModels().get(0));
                }
                adapter.notifyDataSetChanged();
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Back shows the current tab, which a close may have changed.
     */
    @Override
    public void onBackPressed() {
        // Default back would finish with RESULT_CANCELED; routing through showTab means the caller
        // gets a tab id here too.
        showTab(searchManager.getCurrentWebTab());
    }

    private WebTabModel addHomeTab() {
        WebTabModel model = new WebTabModel();
        model.setMainSearch(true);
        model.setTitle("主页");
        model.initWebView(this);
        model.setIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        // Adding to the list and making it current both happen here, so the add button and the
        // empty-list case leave the new tab selected.
        searchManager.addWebTabModelInList(model);
        searchManager.setCurrentWebTab(model);
        return model;
    }

    private void showTab(WebTabModel model) {
        searchManager.setCurrentWebTab(model);
        Intent intent = new Intent();
        intent.putExtra(CLICK_TAB_ID, model.getId());
        // The caller can find the tab by this id, and because current was set first it can also
        // just read getCurrentWebTab.
        setResult(RESULT_OK, intent);
        finish();
    }
}
