package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import hm.gyswz.aligames.R;

/**
 * Shows the document that the "type" extra names: "yinsi" the privacy terms, "yonghu" the user
 * agreement.
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("yonghu".equals(getIntent().getStringExtra("type")) ? R.string.yonghu : R.string.yinsi);
        setContentView(text);
    }
}
