/*
 * Robolectric tests for the two home-screen widget providers, using the shadow widget manager to
 * create widgets and inflate their views. A new widget shows only its add button, which opens the
 * add-event screen with "addWidget" set; saving there binds the event to the widget. After that,
 * update broadcasts, the refresh button and a CHANGE_IMAGE broadcast keep the widget showing its
 * event or put it back to the empty state. @Before clears the cached PrefsUtils prefs so each test
 * starts with no stored values.
 */
package com.dornelor.days.countdown.widget;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.ui.AddEventActivity;
import com.dornelor.days.countdown.ui.AddEventActivityTest;
import com.dornelor.days.countdown.ui.TargetDayActivity;
import com.dornelor.days.countdown.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * The shadow creates widgets for a provider and returns the view inflated for each widget id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));

    @Before
    public void freshPrefs() {
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
    }

    @Test
    public void addButtonAddsAnEventTheWidgetThenShows() {
        int wid = widgets.createWidget(MyAppWidgetProvider.class, R.layout.my_app_widget_provider);
        // A new widget hides the event block.
        assertEquals(View.GONE, widgets.getViewFor(wid).findViewById(R.id.event_fl).getVisibility());
        AddEventActivity add = openAddFromWidget(wid, MyAppWidgetProvider.class);
        ((TextView) add.findViewById(R.id.edittext)).setText("Trip");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 12);
        // Picks a date 12 days ahead in the date dialog; DatePicker takes a 0-based month, the
        // same base as Calendar.MONTH, so the value passes through as is.
        add.findViewById(R.id.target_time_fl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.security_good_tit).performClick();
        save(add);

        View view = widgets.getViewFor(wid);
        assertEquals(View.VISIBLE, view.findViewById(R.id.event_fl).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.add_widget).getVisibility());
        assertEquals("Trip", text(view, R.id.item_title));
        assertEquals(new SimpleDateFormat("MMMM d,yyyy", Locale.US).format(day.getTime()), text(view, R.id.item_target_time));
        // The target is 12 days ahead, so the widget shows "12 Days".
        assertEquals("12 Days", text(view, R.id.item_time));
        view.findViewById(R.id.event_fl).performClick();
        // Tapping the event opens the detail screen with the event serialized under
        // "groupingdata".
        Intent detail = shadowOf(ctx).getNextStartedActivity();
        assertEquals(TargetDayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Trip", ((DaysMatter) detail.getSerializableExtra("groupingdata")).getTitle());

        // An update broadcast keeps the widget bound to the same event.
        update(MyAppWidgetProvider.class, wid);
        assertEquals(View.VISIBLE, widgets.getViewFor(wid).findViewById(R.id.event_fl).getVisibility());
        assertEquals("Trip", text(widgets.getViewFor(wid), R.id.item_title));
    }

    @Test
    public void importPicksAnExistingEventRefreshReloadsItAndUnknownEventLeavesTheWidget() {
        DaysMatterDao.insert(ctx, AddEventActivityTest.event("Concert", LocalDate.of(2030, 5, 1)));
        DaysMatterDao.insert(ctx, AddEventActivityTest.event("Holiday", LocalDate.of(2031, 8, 9)));
        int wid = widgets.createWidget(MyAppWidgetProvider.class, R.layout.my_app_widget_provider);
        AddEventActivity add = openAddFromWidget(wid, MyAppWidgetProvider.class);
        // The everyday_repeat entry opens a list of the two stored events; position 1 is Concert,
        // as the title check shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.everyday_repeat).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        save(add);
        // Picking an existing event saves no copy of it.
        assertEquals(2, DaysMatterDao.countAll(ctx));
        View view = widgets.getViewFor(wid);
        assertEquals("Concert", text(view, R.id.item_title));
        assertEquals("May 1,2030", text(view, R.id.item_target_time));

        // Concert was inserted first and is fetched under id "1"; renaming it in storage changes
        // the widget only after refresh.
        DaysMatter concert = DaysMatterDao.queryById(ctx, "1").get(0);
        concert.setTitle("Concert moved");
        DaysMatterDao.update(ctx, concert);
        view.findViewById(R.id.widget_refresh).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Concert moved", text(widgets.getViewFor(wid), R.id.item_title));

        int empty = widgets.createWidget(MyAppWidgetProvider.class, R.layout.my_app_widget_provider);
        // Group id 99 matches no stored event, so the new widget stays in its empty state with the
        // add button showing.
        ctx.sendBroadcast(new Intent(ctx, MyAppWidgetProvider.class).setAction("com.example.joy.action.CHANGE_IMAGE")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, empty).putExtra("groupid", 99));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, widgets.getViewFor(empty).findViewById(R.id.event_fl).getVisibility());
        assertEquals(View.VISIBLE, widgets.getViewFor(empty).findViewById(R.id.add_widget).getVisibility());
    }

    @Test
    public void secondWidgetShowsTitleAndDaysLeft() {
        int wid = widgets.createWidget(MyAppWidgetProvider2.class, R.layout.my_app_widget_provider2);
        AddEventActivity add = openAddFromWidget(wid, MyAppWidgetProvider2.class);
        ((TextView) add.findViewById(R.id.edittext)).setText("Exam");
        save(add);
        View view = widgets.getViewFor(wid);
        assertEquals(View.VISIBLE, view.findViewById(R.id.event_fl).getVisibility());
        assertEquals("Exam", text(view, R.id.item_title));
        // No date was picked, so the event falls on today and shows "0 Days".
        assertEquals("0 Days", text(view, R.id.item_time));

        update(MyAppWidgetProvider2.class, wid);
        assertEquals(View.VISIBLE, widgets.getViewFor(wid).findViewById(R.id.event_fl).getVisibility());
        // Deletes the only event (id 1); the next update puts the widget back to its empty state.
        DaysMatterDao.delete(ctx, 1);
        update(MyAppWidgetProvider2.class, wid);
        assertEquals(View.GONE, widgets.getViewFor(wid).findViewById(R.id.event_fl).getVisibility());
        assertEquals(View.VISIBLE, widgets.getViewFor(wid).findViewById(R.id.add_widget).getVisibility());
    }

    /** A periodic or reboot update of the widget. */
    private void update(Class<?> provider, int wid) {
        ctx.sendBroadcast(new Intent(ctx, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{wid}));
        ShadowLooper.idleMainLooper();
    }

    private AddEventActivity openAddFromWidget(int wid, Class<?> provider) {
        // Taps the widget's add button and checks that the started intent targets AddEventActivity
        // with "addWidget" set to true.
        widgets.getViewFor(wid).findViewById(R.id.add_widget).performClick();
        Intent intent = shadowOf(ctx).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("addWidget", false));
        return Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
    }

    private static void save(AddEventActivity add) {
        add.findViewById(R.id.save).performClick();
        // Runs pending main-thread work so the widget views reflect the save before the test reads
        // them.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
