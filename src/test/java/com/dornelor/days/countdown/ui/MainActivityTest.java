/*
 * Covers the main countdown screen: list order and row kinds, hiding past events, the group filter
 * and sort choices that outlast a relaunch, the update, guide, rate and exit dialogs, the gift
 * overlay and the timed full-screen ad. Events are inserted through the DAO before the activity is
 * built, and many checks launch a second activity to show that a choice was kept in preferences.
 * Ads shown are counted from "showFullAd <tag>" messages logged under the AndroidSdk tag.
 */
package com.dornelor.days.countdown.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.client.AndroidSdk;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = freshContext();
    }

    /** PrefsUtils caches the first SharedPreferences it sees; this drops the previous test's. */
    static Context freshContext() {
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AndroidSdk.setExtraData("{}");
    }

    /**
     * The date is today plus days, with Calendar's month (counted from 0) shifted to start at 1.
     * hasBackground is true only when bg is not null. The event is inserted and returned with its
     * id.
     */
    static DaysMatter add(Context ctx, String title, String group, int days, boolean topped, String bg) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DaysMatter d = new DaysMatter();
        d.setTitle(title);
        d.setGroup(group);
        d.setYear(c.get(Calendar.YEAR));
        d.setMonth(c.get(Calendar.MONTH) + 1);
        d.setDay(c.get(Calendar.DAY_OF_MONTH));
        d.setTopped(topped);
        d.setHasBackground(bg != null);
        d.setBackground(bg);
        DaysMatterDao.insert(ctx, d);
        return d;
    }

    private DaysMatter add(String title, String group, int days) {
        return add(ctx, title, group, days, false, null);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * main() sets guide_flag to false, which stops the guide dialog; launch() leaves the
     * preferences as they are, so the first-run dialogs can be tested.
     */
    private MainActivity main() {
        PrefsUtils.putValue(ctx, "guide_flag", false);
        return launch();
    }

    /** The dialog a launch opened, or null. */
    private Dialog launchDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        main();
        Dialog d = ShadowDialog.getLatestDialog();
        // Compared by reference: null means the launch opened no new dialog.
        return d == before ? null : d;
    }

    /**
     * Creates and binds a new ViewHolder for position i, so any position can be read no matter
     * what the RecyclerView has laid out.
     */
    private View row(MainActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.more_recyclerView);
        RecyclerView.Adapter ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private List<String> titles(MainActivity a) {
        List<String> out = new ArrayList<>();
        int n = ((RecyclerView) a.findViewById(R.id.more_recyclerView)).getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            out.add(text(row(a, i), R.id.item_title));
        }
        return out;
    }

    private static List<String> titles(List<DaysMatter> events) {
        List<String> out = new ArrayList<>();
        for (DaysMatter d : events) {
            out.add(d.getTitle());
        }
        return out;
    }

    /** Group names, the checked one marked with "*". */
    private static List<String> groups(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position.
            View v = lv.getAdapter().getView(i, null, lv);
            boolean checked = v.findViewById(R.id.grouping_select_iv).getVisibility() == View.VISIBLE;
            out.add(text(v, R.id.grouping_name) + (checked ? "*" : ""));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int visibility(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int ads(String tag) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidSdk")) {
            // Only exact messages count, so "gift" and "full_delete" ads are counted apart.
            n += item.msg.equals("showFullAd " + tag) ? 1 : 0;
        }
        return n;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static boolean selectedDot(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.guide_select;
    }

    @Test
    public void eventList_showsToppedFirstWithThreeRowKinds() {
        add("Plain", "Life", 3);
        add(ctx, "Top", "Work", 20, true, null);
        add(ctx, "Trip", "Life", 7, false, "travel");
        MainActivity a = main();

        assertEquals(Arrays.asList("Top", "Trip", "Plain"), titles(a));
        RecyclerView.Adapter ad = ((RecyclerView) a.findViewById(R.id.more_recyclerView)).getAdapter();
        int[] days = {20, 7, 3};
        for (int i = 0; i < 3; i++) {
            assertEquals(i, ad.getItemViewType(i));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, days[i]);
            // The expected date is the long English month name, a space, the day, a comma and then
            // the year with no space.
            String date = c.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.ENGLISH) + " "
                    + c.get(Calendar.DAY_OF_MONTH) + "," + c.get(Calendar.YEAR);
            assertEquals(date, text(row(a, i), R.id.item_target_time));
            assertEquals(days[i] + " Days", text(row(a, i), R.id.item_time));
        }
        assertEquals(View.GONE, visibility(a, R.id.defect_page));
    }

    @Test
    public void queryByGroup_hidesPastEventsWhileHideIsOn_toppedFirst() {
        add(ctx, "Top", "Life", 9, true, null);
        add("Past", "Life", -3);
        add("Today", "Life", 0);
        add("Next", "Life", 2);
        add("Old", "Work", -5);

        // Hiding is on by default, so "Past" (-3) is dropped and "Today" (0) is kept. "Work" holds
        // only a past event, so it is empty, and the main screen then shows defect_page.
        assertEquals(Arrays.asList("Top", "Next", "Today"), titles(DaysMatterDao.queryByGroup(ctx, "Life")));
        assertEquals(0, DaysMatterDao.queryByGroup(ctx, "Work").size());
        PrefsUtils.putValue(ctx, "maingroupselect", "Work");
        assertEquals(View.VISIBLE, visibility(main(), R.id.defect_page));

        // With hide_switch false, past events come back, and the "All" string returns every group:
        // topped first, then newest first.
        PrefsUtils.putValue(ctx, "hide_switch", false);
        assertEquals(Arrays.asList("Top", "Next", "Today", "Past"),
                titles(DaysMatterDao.queryByGroup(ctx, "Life")));
        assertEquals(Arrays.asList("Top", "Old", "Next", "Today", "Past"),
                titles(DaysMatterDao.queryByGroup(ctx, ctx.getString(R.string.all))));
        MainActivity a = main();
        // maingroupselect still selects "Work", so the new launch lists only "Old" and hides
        // defect_page.
        assertEquals(Arrays.asList("Old"), titles(a));
        assertEquals(View.GONE, visibility(a, R.id.defect_page));
    }

    @Test
    public void groupFilter_picksGroupAndKeepsIt() {
        add("Gym", "Life", 3);
        add("Report", "Work", 4);
        add("Review", "Work", 6);
        MainActivity a = main();
        assertEquals(Arrays.asList("Review", "Report", "Gym"), titles(a));

        a.findViewById(R.id.title_name_ll).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.grouping_listview_fl));
        ListView lv = a.findViewById(R.id.grouping_listview);
        assertEquals(Arrays.asList("All*", "Life", "Work", "Anniversary"), groups(lv));
        // Position 2 is "Work"; picking it closes the dropdown and filters the list.
        lv.performItemClick(null, 2, 2);
        assertEquals(View.GONE, visibility(a, R.id.grouping_listview_fl));
        assertEquals(Arrays.asList("Review", "Report"), titles(a));

        MainActivity b = main();
        assertEquals(Arrays.asList("Review", "Report"), titles(b));
        b.findViewById(R.id.title_name_ll).performClick();
        assertEquals(Arrays.asList("All", "Life", "Work*", "Anniversary"),
                groups((ListView) b.findViewById(R.id.grouping_listview)));
    }

    @Test
    public void sortDialog_ordersByDaysLeftAndKeepsChoice() {
        add(ctx, "Top", "Life", 40, true, null);
        add("Far", "Life", 30);
        add("Soon", "Life", 5);
        add("Now", "Life", 0);
        add("Mid", "Life", 12);
        MainActivity a = main();
        // With no sort chosen, the topped row leads and the rest are newest first: Mid, Now, Soon,
        // Far.
        assertEquals(Arrays.asList("Top", "Mid", "Now", "Soon", "Far"), titles(a));

        a.findViewById(R.id.title_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.no_repeat_iv).getVisibility());
        // everyday_repeat sorts by days left, from fewest up (0, 5, 12, 30), keeps the topped row
        // first and closes the dialog; no_repeat restores the default order.
        d.findViewById(R.id.everyday_repeat).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Top", "Now", "Soon", "Mid", "Far"), titles(a));

        MainActivity b = main();
        assertEquals(Arrays.asList("Top", "Now", "Soon", "Mid", "Far"), titles(b));
        b.findViewById(R.id.title_right).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.everyday_repeat_iv).getVisibility());
        d.findViewById(R.id.no_repeat).performClick();
        assertEquals(Arrays.asList("Top", "Mid", "Now", "Soon", "Far"), titles(b));

        // With no topped row in the shown group, the first row is sorted too; a past event comes
        // after the upcoming ones.
        add("Retro", "Work", -2);
        add("Review", "Work", 4);
        add("Standup", "Work", 1);
        add("Budget", "Work", 9);
        PrefsUtils.putValue(ctx, "maingroupselect", "Work");
        PrefsUtils.putValue(ctx, "sort", 1);
        PrefsUtils.putValue(ctx, "hide_switch", false);
        // sort 1 gives the days-left order: 1, 4 and 9 days, then the past "Retro" last.
        assertEquals(Arrays.asList("Standup", "Review", "Budget", "Retro"), titles(main()));
    }

    @Test
    public void startupDialogs_updateElseGuideOnce_exitOnBack() {
        // When isAppUpdate is true the update dialog opens, and its OK button opens a store
        // details URL for the package with ACTION_VIEW.
        PrefsUtils.putValue(ctx, "isAppUpdate", true);
        MainActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.update_ok), text(d.getWindow().getDecorView(), R.id.dialog_ok));
        d.findViewById(R.id.dialog_ok).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.dornelor.days.countdown"));

        PrefsUtils.putValue(ctx, "isAppUpdate", false);
        a = launch();
        d = ShadowDialog.getLatestDialog();
        ViewPager pager = d.findViewById(R.id.in_viewpager);
        // Without guide_flag the guide dialog has 3 pages, and only the current page's dot uses
        // the guide_select drawable.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertFalse(selectedDot(d.findViewById(R.id.guide1)));
        assertTrue(selectedDot(d.findViewById(R.id.guide3)));
        d.findViewById(R.id.dialog_close).performClick();
        assertFalse(d.isShowing());

        Dialog guide = d;
        launch();
        // A third launch opens no new dialog, so the guide appears only once.
        assertEquals(guide, ShadowDialog.getLatestDialog());

        // Back asks before exiting: cancel keeps the activity, OK finishes it.
        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.exit_ok), text(d.getWindow().getDecorView(), R.id.dialog_ok));
        d.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratePrompt_onThirdToSixthCountedLaunch_untilAnswered() {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            shown.add(launchDialog() != null);
        }
        // Of seven launches, only launches three to six show the rate prompt.
        assertEquals(Arrays.asList(false, false, true, true, true, true, false), shown);

        // Setting isComment back to 2 brings the prompt back on the next launch. Answering OK logs
        // "rateUs" as this test's first AndroidSdk message and stops any later prompt.
        PrefsUtils.putValue(ctx, "isComment", 2);
        Dialog d = launchDialog();
        assertEquals(ctx.getString(R.string.rate_ok), text(d.getWindow().getDecorView(), R.id.dialog_ok));
        d.findViewById(R.id.dialog_ok).performClick();
        assertEquals("rateUs", ShadowLog.getLogsForTag("AndroidSdk").get(0).msg);
        assertNull(launchDialog());
    }

    @Test
    public void giftIcon_showsOverlayThenGiftAd_backCancelsIt() {
        MainActivity a = main();
        a.findViewById(R.id.title_ad).performClick();
        // The gift overlay shows at once. The "gift" ad fires at 3000 ms and the overlay is gone
        // 500 ms later.
        assertEquals(View.VISIBLE, visibility(a, R.id.main_ad_full_fl));
        idle(2900);
        assertEquals(0, ads("gift"));
        idle(100);
        assertEquals(1, ads("gift"));
        idle(500);
        assertEquals(View.GONE, visibility(a, R.id.main_ad_full_fl));

        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.title_ad).performClick();
        // Back while the overlay is up hides it and cancels the pending ad; no dialog opens.
        a.onBackPressed();
        assertEquals(View.GONE, visibility(a, R.id.main_ad_full_fl));
        idle(4000);
        assertEquals(1, ads("gift"));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showAdIfDue_keepsIntervalAndStopsAfterPayment() {
        String key = "full_delete_interval";
        // The interval from extra data is read in seconds while the stored time is in
        // milliseconds: 10,000 ms ago is too soon, and 3,700,000 ms is past 3600 s, so the ad
        // shows.
        AndroidSdk.setExtraData("{\"" + key + "\": 3600}");
        MainActivity a = main();
        long now = System.currentTimeMillis();

        PrefsUtils.putValue(ctx, key, now - 10_000L);
        a.showAdIfDue("full_delete", key);
        assertEquals(0, ads("full_delete"));
        PrefsUtils.putValue(ctx, key, now - 3_700_000L);
        a.showAdIfDue("full_delete", key);
        assertEquals(1, ads("full_delete"));
        // Showing the ad stores the current time, so an immediate second call shows nothing.
        assertTrue(PrefsUtils.getLong(ctx, key, 0L) >= now);
        a.showAdIfDue("full_delete", key);
        assertEquals(1, ads("full_delete"));

        // A stored -1 shows no ad but is replaced by 0, and the next call shows one.
        PrefsUtils.putValue(ctx, key, -1L);
        a.showAdIfDue("full_delete", key);
        assertEquals(1, ads("full_delete"));
        assertEquals(0L, PrefsUtils.getLong(ctx, key, 5L));
        a.showAdIfDue("full_delete", key);
        assertEquals(2, ads("full_delete"));

        // After paymentsuccess no ad shows, even with the stored time at 0.
        PrefsUtils.putValue(ctx, "paymentsuccess", true);
        int shown = ads("full_delete");
        PrefsUtils.putValue(ctx, key, 0L);
        a.showAdIfDue("full_delete", key);
        assertEquals(shown, ads("full_delete"));
    }
}
