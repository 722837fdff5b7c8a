/*
 * Splash screen. It calls MyApp.finishAllActivities with itself, shows the loading layout, and
 * after 2500 ms starts MainActivity and finishes. Pressing back before then cancels the pending
 * launch, so MainActivity is not opened.
 */
package com.dornelor.days.countdown.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.dornelor.days.countdown.R;

public class LoadingActivity extends BaseActivity {
    @BindView(R.id.loading_appname)
    TextView loading_appname;

    private Handler handler;
    private int appNameLength;
    private String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().finishAllActivities(this);

        setContentView(R.layout.activity_loading);
        handler = new Handler();
        appName = getString(R.string.app_name);
        appNameLength = appName.length();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    @Override
    public void onBackPressed() {
        // Removes every pending post on this handler, including the delayed launch.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onBackPressed();
    }
}
