/*
 * Compact search box for quick searching. On the keyboard search action it starts MainActivity in
 * a new task with the typed word under SEARCH_WORD and is_from_widget set, then finishes. Empty
 * input shows a toast and keeps the box open. Focus with the soft keyboard and a styled hint are
 * applied after 800 ms and 500 ms delays on a main-looper handler.
 */
package com.evmevik.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.search.common.UmengLog;

public class SmallSearchActivity extends BaseActivity {

    /**
     * Same string as SearchActivity.SEARCH_WORD.
     */
    public static final String SEARCH_WORD = "get.search.word";

    private EditText searchEdit;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Status and navigation bars get the dialog background colour; unlike SearchActivity,
            // no fullscreen layout flags are set, so no status-bar padding is needed.
            window.setStatusBarColor(getResources().getColor(R.color.dialog_background_color));
            window.setNavigationBarColor(getResources().getColor(R.color.dialog_background_color));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_search);
        searchEdit = findViewById(R.id.search_edit_text);
        // Focus and the keyboard request wait 800 ms after onCreate; SHOW_IMPLICIT is only a
        // request that the input method may ignore.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 800);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEdit.getText().toString();
                    // Returning false leaves the action unhandled, so only the toast appears and
                    // the box stays open with its text.
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(SmallSearchActivity.this, "还没有输入搜索内容", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Intent intent = new Intent(SmallSearchActivity.this, MainActivity.class);
                    // NEW_TASK is added because MainActivity is launched as a separate task rather
                    // than stacked for a result; the word and the is_from_widget flag travel as
                    // extras.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("is_from_widget", true);
                    intent.putExtra(SEARCH_WORD, text);
                    startActivity(intent);
                    // finish() only schedules the teardown, so the event below is still logged
                    // with this activity as context.
                    SmallSearchActivity.this.finish();
                    UmengLog.logEvent(SmallSearchActivity.this, UmengLog.ID.SEARCH_WIDGET);
                }
                return handled;
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hint is the app name at 14 dp (the true flag selects density-independent
                // units), in white with alpha 100 of 255, about 39% opacity. Wrapping it in a
                // SpannedString keeps the size and colour spans when it is set as the hint.
                SpannableString ss = new SpannableString(getResources().getString(R.string.app_name));
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(100, 255, 255, 255));
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(fcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchEdit.setHint(new SpannedString(ss));
            }
        }, 500);
    }
}
