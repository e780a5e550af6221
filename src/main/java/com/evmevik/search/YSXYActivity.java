/*
 * Shows one static text page with a back button, picking the title and body strings as a pair from
 * the launching intent's type extra.
 */
package com.evmevik.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the privacy policy (type 1) or the user agreement (type 2).
 */
public class YSXYActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysxy);
        // A missing extra counts as 1; any value other than 1, not only 2, shows the user
        // agreement.
        boolean isPrivacy = getIntent().getIntExtra("type", 1) == 1;
        ((TextView) findViewById(R.id.title)).setText(isPrivacy ? R.string.privacy_policy : R.string.user_agreement);
        ((TextView) findViewById(R.id.content)).setText(isPrivacy ? R.string.privacy_policy_text : R.string.user_agreement_text);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
