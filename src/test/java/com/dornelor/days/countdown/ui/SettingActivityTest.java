/*
 * Robolectric tests for the settings screen. One test turns the hide switch off from a settings
 * screen opened by the main screen and returns RESULT_OK, after which the main list shows a past
 * event it had hidden; a new settings screen then reads the stored off state. The other test
 * covers the rate entry, which logs "rateUs", and the three-page guide dialog. It also shows that
 * toggling the switch twice returns RESULT_CANCELED and leaves "hide_switch" stored as true.
 */
package com.dornelor.days.countdown.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = MainActivityTest.freshContext();
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int switchIcon(SettingActivity s) {
        // getCreatedFromResId gives the resource id the icon's drawable was built from, so the
        // switch state can be compared with R.mipmap.on and R.mipmap.off.
        return shadowOf(((ImageView) s.findViewById(R.id.hide_iv)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(MainActivity a) {
        return ((RecyclerView) a.findViewById(R.id.more_recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void hideSwitch_keptAndAppliedToList() {
        // One event two days past and one two days ahead; with the switch on, the main list shows
        // only one of them.
        MainActivityTest.add(ctx, "Past", "Life", -2, false, null);
        MainActivityTest.add(ctx, "Next", "Life", 2, false, null);
        PrefsUtils.putValue(ctx, "guide_flag", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, rows(main));

        main.findViewById(R.id.title_left).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The main screen opens settings with request code 6.
        assertEquals(6, request.requestCode);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
        assertEquals(R.mipmap.on, switchIcon(s));
        s.findViewById(R.id.hide_fl).performClick();
        assertEquals(R.mipmap.off, switchIcon(s));
        s.findViewById(R.id.title_left).performClick();
        assertTrue(s.isFinishing());
        // Changing the switch makes leaving return RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // Delivering RESULT_OK with no data makes the main screen reload, now showing both events.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(2, rows(main));
        // A new settings screen reads the stored off value, so the switch state persists.
        assertEquals(R.mipmap.off, switchIcon(settings()));
    }

    @Test
    public void rateAndGuide_andSwitchBackGivesNoResult() {
        SettingActivity s = settings();
        s.findViewById(R.id.praise_fl).performClick();
        // The first log under the "AndroidSdk" tag is expected to be the rate call.
        assertEquals("rateUs", ShadowLog.getLogsForTag("AndroidSdk").get(0).msg);

        s.findViewById(R.id.guide_fl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(3, ((ViewPager) d.findViewById(R.id.in_viewpager)).getAdapter().getCount());
        d.findViewById(R.id.dialog_close).performClick();
        assertFalse(d.isShowing());

        // Two taps put the switch back to on, so leaving reports no change (RESULT_CANCELED) and
        // the stored value stays true.
        s.findViewById(R.id.hide_fl).performClick();
        s.findViewById(R.id.hide_fl).performClick();
        s.findViewById(R.id.title_left).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        assertTrue(PrefsUtils.getBoolean(ctx, "hide_switch", false));
    }
}
