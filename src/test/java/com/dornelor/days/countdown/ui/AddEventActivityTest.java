/*
 * Robolectric tests that drive the add/edit event screen through its full flow: opening it from
 * the main list, choosing a date, group and pin state, saving, and then checking the stored row,
 * the alarm broadcast and the refreshed main list. Before each test the preference cache is reset
 * and guide_flag is set to false, so a MainActivity launch opens no guide dialog. The static
 * helpers event, row and texts are shared with GroupActivityTest.
 */
package com.dornelor.days.countdown.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.service.AlarmReceiver;
import com.dornelor.days.countdown.util.JsonListParser;
import com.dornelor.days.countdown.util.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {
    /**
     * One Robolectric application instance, used by the DAO and preference calls and as the
     * activities' context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // The reset has to come before putValue, otherwise the flag would be written into the
        // preferences cached by an earlier test.
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        PrefsUtils.putValue(app, "guide_flag", false);
    }

    @Test
    public void addEventFromMainSavesRowAlarmsAndRefreshesList() {
        // A second, older event lets the final list check prove the new row was added next to it:
        // the item count is 2.
        DaysMatterDao.insert(app, event("Old", LocalDate.now().plusDays(3)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_add).performClick();
        // Robolectric records the startActivityForResult call instead of running it, so the test
        // builds AddEventActivity itself from the recorded intent.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class, started.intent).setup().get();

        ((EditText) add.findViewById(R.id.edittext)).setText("Exam");
        LocalDate target = LocalDate.now().plusDays(40);
        // Tapping the date row opens a dialog that holds a DatePicker; security_good_tit confirms
        // the choice.
        add.findViewById(R.id.target_time_fl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker))
                .updateDate(target.getYear(), target.getMonthValue() - 1, target.getDayOfMonth());
        picker.findViewById(R.id.security_good_tit).performClick();
        add.findViewById(R.id.save).performClick();

        // queryByGroup returns the newest inserted row first (see MainActivityTest), so index 0 is
        // the saved "Exam" and not "Old".
        DaysMatter saved = DaysMatterDao.queryByGroup(app, "All").get(0);
        assertEquals("Exam", saved.getTitle());
        // The date is stored as year, a month counted from 1 and a day, so it is rebuilt with
        // LocalDate.of and compared as a whole.
        assertEquals(target, LocalDate.of(saved.getYear(), saved.getMonth(), saved.getDay()));
        // The event is saved without a visit to RemindActivity, yet it still stores a JSON list of
        // five reminders.
        assertEquals(5, new JsonListParser().parseReminders(saved.getRemind(), new Gson()).size());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The alarm is the most recent broadcast; its target must be AlarmReceiver, and the event
        // it carries under "groupingdata" must have the same id as the saved row.
        Intent alarm = sent.get(sent.size() - 1);
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals(saved.getMatterId(), ((DaysMatter) alarm.getSerializableExtra("groupingdata")).getMatterId());
        assertTrue(add.isFinishing());

        // Results are not delivered automatically, so AddEventActivity's result code and intent
        // are handed to main by hand. The looper is then idled so the list refresh runs.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.more_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = texts(list);
        // texts joins every TextView in the list, so one string check covers the title, the "40
        // Days" count and the old row. The joined text also serves as the failure message.
        assertTrue(shown, shown.contains("Exam") && shown.contains("40 Days") && shown.contains("Old"));
    }

    @Test
    public void groupPickedInGroupActivityComesBackToEvent() {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        add.findViewById(R.id.group_fl).performClick();
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, request.intent).setup().get();
        ListView list = group.findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        // Before anything is picked, "All" is the checked group.
        assertEquals(View.VISIBLE, row(list, "All").findViewById(R.id.group_select).getVisibility());

        View work = row(list, "Work");
        // Clicking "Work" moves the single check mark: "Work" shows it and "All" hides it.
        list.performItemClick(work, list.indexOfChild(work), 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(list, "Work").findViewById(R.id.group_select).getVisibility());
        assertEquals(View.GONE, row(list, "All").findViewById(R.id.group_select).getVisibility());
        group.findViewById(R.id.save).performClick();
        // GroupActivity's save result is passed back by hand, as in the first test.
        shadowOf(add).receiveResult(request.intent, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());

        assertEquals("Work", ((TextView) add.findViewById(R.id.group_name)).getText().toString());
        ((EditText) add.findViewById(R.id.edittext)).setText("Review");
        add.findViewById(R.id.save).performClick();
        // The new event is stored under the group chosen in GroupActivity.
        assertEquals("Review", DaysMatterDao.queryByGroup(app, "Work").get(0).getTitle());
    }

    @Test
    public void titleRuleInAddAndEditMode() {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        // An empty title in add mode shows the input_title toast, keeps the screen open and stores
        // nothing.
        add.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.input_title), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, DaysMatterDao.countAll(app));

        DaysMatter stored = event("Trip", LocalDate.now().plusDays(2));
        DaysMatterDao.insert(app, stored);
        // createIntent with false and a stored event opens that event for editing.
        AddEventActivity edit = Robolectric.buildActivity(AddEventActivity.class,
                AddEventActivity.createIntent(app, false, stored)).setup().get();
        ((EditText) edit.findViewById(R.id.edittext)).setText("");
        edit.findViewById(R.id.topping_fl).performClick();
        // In edit mode, saving with a cleared title still succeeds with RESULT_OK; the stored
        // title stays "Trip" and the pin tap is saved.
        edit.findViewById(R.id.save).performClick();
        // queryById takes the id as a String. The id is read from the same object that was
        // inserted, because insert sets it there.
        DaysMatter row = DaysMatterDao.queryById(app, "" + stored.getMatterId()).get(0);
        assertEquals("Trip", row.getTitle());
        assertTrue(row.isTopped());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A topped event opens with the switch on, and one tap unpins it.
        AddEventActivity again = Robolectric.buildActivity(AddEventActivity.class,
                AddEventActivity.createIntent(app, false, row)).setup().get();
        // The pin switch image must have been created from R.mipmap.on.
        assertEquals(R.mipmap.on, shadowOf(((ImageView) again.findViewById(R.id.topping_switch)).getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.topping_fl).performClick();
        again.findViewById(R.id.save).performClick();
        assertFalse(DaysMatterDao.queryById(app, "" + stored.getMatterId()).get(0).isTopped());
    }

    /**
     * Builds an unsaved event in group "All" for the given date, with a month counted from 1 and
     * background "default_background"; callers insert it.
     */
    public static DaysMatter event(String title, LocalDate date) {
        DaysMatter e = new DaysMatter();
        e.setTitle(title);
        e.setGroup("All");
        e.setYear(date.getYear());
        e.setMonth(date.getMonthValue());
        e.setDay(date.getDayOfMonth());
        e.setBackground("default_background");
        return e;
    }

    /**
     * Only the children currently laid out are searched, so callers idle the looper first. A row
     * label is the group name followed by "(", so "Work" matches "Work(2)" but not "Workout(1)".
     * When no row matches, AssertionError is thrown.
     */
    static View row(ListView list, String group) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.group_name)).getText().toString().startsWith(group + "(")) {
                return child;
            }
        }
        throw new AssertionError("no row " + group);
    }

    /**
     * Walks the tree depth first: a TextView (an EditText too) gives its text followed by "|", a
     * ViewGroup joins its children's results in order, and any other view gives "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
