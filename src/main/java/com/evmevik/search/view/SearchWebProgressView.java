package com.evmevik.search.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A tab's page: its SearchWebView with a thin progress bar over its top edge.
 */
public class SearchWebProgressView extends FrameLayout {

    private final SearchWebView searchWebView;
    private final ProgressBar progressBar;

    public SearchWebProgressView(Context context) {
        super(context);
        searchWebView = new SearchWebView(context);
        addView(searchWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        progressBar.setVisibility(GONE);
    }

    public SearchWebView getSearchWebView() {
        return searchWebView;
    }

    /**
     * Shows the bar while progress is below max and hides it once the page is done.
     */
    public void setProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress < max ? VISIBLE : GONE);
    }
}
