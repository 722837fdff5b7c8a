package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad, rating and remote-config SDK the app is built against; not the real SDK.
 * It shows no ads and loads nothing: the lifecycle calls change nothing, showFullAd and rateUs
 * only log what was asked, and getExtraData gives the remote-config JSON text held here, "{}"
 * until a test sets another with setExtraData.
 */
public class AndroidSdk {

    private static final String TAG = "AndroidSdk";

    private static String extraData = "{}";

    public static void onCreate(Context context) {
    }

    public static void onStart() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static String getExtraData() {
        return extraData;
    }

    /**
     * For tests: the remote-config JSON text that getExtraData gives from now on.
     */
    public static void setExtraData(String data) {
        extraData = data;
    }

    public static void showFullAd(String tag) {
        Log.i(TAG, "showFullAd " + tag);
    }

    public static void rateUs() {
        Log.i(TAG, "rateUs");
    }
}
