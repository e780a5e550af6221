/*
 * A settings screen with two actions: back finishes it, and clear history deletes every stored
 * history row through the application's database service and then confirms with a short toast.
 */
package com.evmevik.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.title)).setText(R.string.settings);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs on the main thread inside the click, so the toast below only
                // appears after deleteAll has returned.
                SearchApplication.getInstance().getDbService().deleteAll();
                Toast.makeText(SettingActivity.this, R.string.history_cleared, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
