/*
 * Base screen that makes the status bar translucent, hides the navigation bar with immersive flags
 * when the device has one, and forwards each lifecycle callback to AndroidSdk. Subclasses call
 * super.onCreate and then setContentView. That override binds views with ButterKnife and sizes the
 * status_view placeholder to the status bar height, so every subclass layout needs a view with id
 * status_view. Each instance registers with MyApp and a static list in onCreate and unregisters in
 * onDestroy. System UI changes seen after onResume, and dismissal of dialogs passed to
 * hookDialogDismiss, reapply the immersive flags. showAdIfDue gates full-screen ads by a stored
 * timestamp and an interval read from AndroidSdk.getExtraData().
 */
package com.dornelor.days.countdown.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.client.AndroidSdk;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one list serves every instance: each activity adds itself in onCreate and removes
     * itself in onDestroy.
     */
    private static List<BaseActivity> activityStack = new ArrayList();

    @BindView(R.id.status_view)
    View status_view;

    /**
     * The top of the window's visible frame equals the status bar height once the bar is laid out.
     * When it is 0, the method falls back to the framework's status_bar_height dimension through
     * reflection, and returns 0 if that also fails.
     */
    public int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                //获取status_bar_height资源的ID
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                // The field holds a boxed resource id, so it is read as text and parsed back to an
                // int.
                int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
                //根据资源ID获取响应的尺寸值
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        AndroidSdk.onCreate(this);
        // From API 19 the status bar is made translucent; on older versions the window may instead
        // extend past the screen limits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setTranslucentStatusFlag(true);
        else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (hasNavigationBar(this))
            applyImmersiveFlags(getWindow());
        activityStack.add(this);
    }

    /**
     * Hides the navigation bar and lays content out full-screen. From API 19 the sticky immersive
     * flag lets bars shown by a swipe hide again by themselves. Below that, low-profile mode is
     * used in its place.
     */
    public void applyImmersiveFlags(Window window) {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            // 如果当前版本大于等于安卓4.4
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        else
            // 如果当前版本小于安卓4.4
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 获取是否存在NavigationBar
     *
     * @param context
     * @return
     */
    public boolean hasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar boolean, which stays false when
        // that resource is not found (id 0).
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys system property overrides the resource: "1" forces false and "0"
        // forces true. Any other value, or a reflection failure, keeps the resource result.
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;

            }
        } catch (Exception e) {

        }

        return hasNavigationBar;

    }

    private void adjustStatusViewHeight() {
        ViewGroup.LayoutParams layoutParams = status_view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        status_view.setLayoutParams(layoutParams);
    }

    /**
     * Only this layout-id overload binds views and resizes status_view, and binding must follow
     * inflation because ButterKnife looks the views up in the inflated layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        //需要放在setContentView之后调用
        ButterKnife.bind(this);
        adjustStatusViewHeight();

    }

    /**
     * 设置顶部状态栏透明
     *
     * @param on
     */
    private void setTranslucentStatusFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidSdk.onResume(this);
        // Registered again on each resume. Any system UI visibility change, such as bars shown
        // after a swipe, reapplies the immersive flags, and unlike onCreate this path does not
        // check hasNavigationBar.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                applyImmersiveFlags(getWindow());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
        AndroidSdk.onDestroy();
        activityStack.remove(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Replaces any dismiss listener already set on the dialog. On dismiss it reapplies the
     * immersive flags when a navigation bar is present.
     */
    public void hookDialogDismiss(AlertDialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasNavigationBar(BaseActivity.this))
                    applyImmersiveFlags(getWindow());
            }
        });
    }

    /**
     * Shows a full-screen ad at most once per interval. The stored time under lastPopTimeKey has
     * special values: -1 skips this call and resets it to 0, and 0 shows the ad at once, stores
     * the current time and skips the interval check.
     */
    public void showAdIfDue(String adKey,String lastPopTimeKey){

        boolean paymentSuccess = PrefsUtils.getBoolean(this,"paymentsuccess",false);
        if(paymentSuccess)
            return;
        long lastPopTime = PrefsUtils.getLong(this, lastPopTimeKey, 0L);
        if(lastPopTime == -1){
            PrefsUtils.putValue(this,lastPopTimeKey, 0L);
            return;
        }
        long now = System.currentTimeMillis();

        Log.e("chfq", "====lastPopAdTime===="+lastPopTime);

        if(lastPopTime == 0 ){
            AndroidSdk.showFullAd(adKey);
            PrefsUtils.putValue(this, lastPopTimeKey, now);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(AndroidSdk.getExtraData());
            // The interval is stored in the extra-data JSON under the same key as the timestamp.
            // optLong yields 0 when the key is missing, so the ad then shows on every call.
            long intervalSeconds = jsonObject.optLong(lastPopTimeKey);
            // Example: with an interval of 60 and 90,000 ms elapsed, 90000 >= 60000, so the ad
            // shows and now becomes the new timestamp.
            long time = now - lastPopTime;
            Log.e("chfq","minute="+intervalSeconds+"="+"time="+time);

            // Example: intervalSeconds = 60 and the last show was 45,000 ms ago, so 45000 < 60000 and
            // no ad is shown. Any JSON failure skips this check.
            if (time >= intervalSeconds * 1000) {
                Log.e("chfq", "====l - lastPopAdTime=====");
                AndroidSdk.showFullAd(adKey);
                // The time is stored only when an ad shows, so a skipped call does not restart the
                // interval.
                PrefsUtils.putValue(this, lastPopTimeKey, now);
            }
        }catch (Exception e){

        }
    }
}
