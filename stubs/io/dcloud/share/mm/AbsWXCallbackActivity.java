// Plain stand-in for the DCloud 5+ runtime's WeChat callback page: takes WeChat's answer from its intent and finishes.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    protected Bundle answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer = getIntent().getExtras();
        finish();
    }
}
