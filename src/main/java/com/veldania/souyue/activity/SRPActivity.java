/*
 * Shows one subscription page. Its title is the "keyword" extra when that is non-empty, or else
 * the interest label followed by the "interest_id" extra. The back button only finishes the
 * screen.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * The page of one subscription: a keyword with its srp id, or an interest circle by its id.
 */
public class SRPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srp);
        String keyword = getIntent().getStringExtra("keyword");
        // Without this extra the id is 0, so the title reads the interest label followed by " 0".
        long interestId = getIntent().getLongExtra("interest_id", 0);
        TextView title = findViewById(R.id.srp_title);
        title.setText(keyword != null && keyword.length() > 0 ? keyword
                : getString(R.string.im_interest_text) + " " + interestId);
        findViewById(R.id.srp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
