/*
 * Starts AndroidSdk and compares the SDK's remote extra data with the installed version code. The
 * result is stored as the isAppUpdate preference, which MainActivity reads to offer an update
 * dialog. It also keeps a static list of activities without duplicates, which finishAllActivities
 * closes, sparing the caller.
 */
package com.dornelor.days.countdown.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.android.client.AndroidSdk;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends MultiDexApplication {
    public static MyApp instance;
    public static ArrayList<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // A NullPointerException from SDK startup is caught and logged so the app still launches.
        try {
            AndroidSdk.onCreate(this);
        } catch (NullPointerException e)  {
            e.printStackTrace();
        }

        String data = AndroidSdk.getExtraData();
        // Example: remote version 12 against installed 11 sets isAppUpdate true, and an equal or
        // lower version sets it false. Data that is not a JSON object with an int version throws
        // JSONException and leaves the stored flag as it was.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int version = jsonObject.getInt("version");
            if (getVersionCode() < version) {
                PrefsUtils.putValue(this, "isAppUpdate", true);
            } else {
                PrefsUtils.putValue(this, "isAppUpdate", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        // Stays 0 if the package lookup fails, so any positive remote version then counts as
        // newer.
        int version = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static MyApp getInstance() {
        if (instance == null) {
            synchronized (MyApp.class) {
                if (instance == null) {
                    instance = new MyApp();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity act) {
        if (!activities.contains(act)) {
            activities.add(act);
        }
    }

    public void removeActivity(Activity act) {
        if (activities.contains(act)) {
            activities.remove(act);
        }
    }

    /**
     * The caller is removed first so it is not finished. The others are finished but stay in the
     * list until removeActivity drops them.
     */
    public void finishAllActivities(Activity act) {
        if (activities.contains(act)) {
            activities.remove(act);
        }

        for (Activity actItem : activities) {
            actItem.finish();
        }
    }
}
