/*
 * Collects a search word or web address and hands it back to the caller through setResult with
 * result code 1003 and the SEARCH_WORD extra. The starting text comes from the set_search_text
 * extra, or from a shared plain-text ACTION_SEND intent, which takes precedence. A text watcher
 * swaps the right button's label and click handler among three modes: cancel when the box is
 * empty, go for http/https text, and search otherwise. The cancel, search and go buttons, the
 * keyboard search action and the back key all finish with that same result code, and the switch
 * control opens SelectSearchTypeActivity with request code 1002.
 */
package com.evmevik.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmevik.search.common.UmengLog;

//搜索界面
public class SearchActivity extends BaseActivity {

    /**
     * Extra key for the returned word; the cancel button and the back key put an empty string
     * here.
     */
    public static final String SEARCH_WORD = "get.search.word";

    private EditText editText;

    /**
     * Right-hand button whose label and click handler are replaced by setFinishListener,
     * setSearchListener or setGoListener as the text changes.
     */
    private TextView rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate. From Lollipop on, the layout extends
        // under a transparent status bar, so the root view later gets top padding equal to the
        // status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // From Marshmallow on, the light-status-bar flag is OR-ed into the current flags
            // rather than replacing them, so the fullscreen and stable flags set above are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flags = decorView.getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(flags);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.common_background_color));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String name = "";
        if(getIntent() != null){
            // If the extra is absent, getStringExtra gives null, so name can be null here; the
            // TextUtils.isEmpty check further down treats null and empty alike.
            name = getIntent().getStringExtra("set_search_text");
            String action = getIntent().getAction();
            String type = getIntent().getType();
            // A plain-text share overrides any set_search_text value; a share with another MIME
            // type or a null type leaves name as it was.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    name = getIntent().getStringExtra(Intent.EXTRA_TEXT);

                }
            }
        }
        findViewById(R.id.root).setPadding(0, Utils.getStatusBarHeight(this),0,0);
        editText = findViewById(R.id.search_edit_text);
        rightBtn = findViewById(R.id.right_btn);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    setFinishListener();
                    findViewById(R.id.close).setVisibility(View.INVISIBLE);
                } else {
                    if (SearchManager.isWebUrl(s.toString())) {
                        setGoListener();
                        findViewById(R.id.close).setVisibility(View.VISIBLE);
                    } else {
                        setSearchListener();
                        findViewById(R.id.close).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action is acted on, returning the raw text as typed
                // (empty or an address included). finish() just schedules the teardown, so the
                // logEvent call after it still runs with this activity as context.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = editText.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra(SEARCH_WORD, text);
                    setResult(1003, intent);
                    SearchActivity.this.finish();
                    UmengLog.logEvent(SearchActivity.this, UmengLog.ID.SEARCH);
                }
                return handled;
            }
        });
        // setText fires the watcher, which already chooses a mode; setSearchListener is then
        // called explicitly, so prefilled text always ends in search mode, even when it is a web
        // address. The selection puts the cursor after the last character.
        if(!TextUtils.isEmpty(name)){
            editText.setText(name);
            editText.setSelection(name.length());
            setSearchListener();
        }else{
            setFinishListener();
        }
        // Clearing the text fires the watcher, which moves the button back to cancel mode and
        // hides this control.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        findViewById(R.id.switch_search_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type picker is started for a result with request code 1002 and URL_TYPE set
                // to 1.
                Intent intent2 = new Intent(SearchActivity.this, SelectSearchTypeActivity.class);
                intent2.putExtra(SelectSearchTypeActivity.URL_TYPE, 1);
                startActivityForResult(intent2, 1002);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns an empty word under result code 1003 rather than a cancelled result, so the
        // caller sees the same outcome as the cancel button.
        Intent intent = new Intent();
        intent.putExtra(SEARCH_WORD, "");
        setResult(1003, intent);
        this.finish();
    }

    /**
     * Cancel mode returns an empty word and closes, then hides the keyboard if an input manager is
     * available.
     */
    private void setFinishListener() {
        rightBtn.setText("取消");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SEARCH_WORD, "");
                setResult(1003, intent);
                SearchActivity.this.finish();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Search mode returns the current text and closes, then hides the keyboard and logs a search
     * event. If getSystemService gives no input manager, the method returns before the event is
     * logged.
     */
    public void setSearchListener() {
        rightBtn.setText("搜索");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SEARCH_WORD, editText.getText().toString());
                setResult(1003, intent);
                SearchActivity.this.finish();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                UmengLog.logEvent(SearchActivity.this, UmengLog.ID.SEARCH);
            }
        });
    }

    public void setGoListener() {
        rightBtn.setText("前往");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengLog.logEvent(SearchActivity.this, UmengLog.ID.GO_WEB);
                Intent intent = new Intent();
                intent.putExtra(SEARCH_WORD, editText.getText().toString());
                setResult(1003, intent);
                SearchActivity.this.finish();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
