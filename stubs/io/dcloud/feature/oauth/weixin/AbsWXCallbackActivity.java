package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the uni-app runtime's WeChat login callback (no sign-in service): logs the answer and closes. */
public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(getClass().getSimpleName(), report(getIntent().getExtras()));
        finish();
    }

    protected String report(Bundle answer) {
        return "WeChat login answer: " + answer;
    }
}
