/*
 * Tests the reminder editor opened from the add-event screen. The first test shows that five
 * reminders come by default, that a row tap flips a reminder's enabled state, that a time picker
 * sets a time, and that the list goes back as JSON under "groupingremind" and is saved with the
 * event. The second test starts from its own JSON, checks that a double toggle and a cancelled
 * picker change nothing, and checks JsonListParser and RemindAdapter.setItems directly.
 */
package com.dornelor.days.countdown.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.RemindAdapter;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.JsonListParser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test and read by the list and row helpers.
     */
    private RemindActivity remind;

    @Test
    public void remindersToggledAndTimedGoBackToTheEvent() {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        add.findViewById(R.id.remind_fl).performClick();
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        remind = Robolectric.buildActivity(RemindActivity.class, request.intent).setup().get();
        assertEquals(5, list().getAdapter().getCount());

        // The saved result is true, false, true, true, false after flipping rows 1 and 3, so the
        // defaults were true, true, true, false, false.
        row(1).findViewById(R.id.remind_day_fl).performClick();
        row(3).findViewById(R.id.remind_day_fl).performClick();
        Dialog picker = pickTime(0, 7, 45);
        picker.findViewById(R.id.security_good_tit).performClick();
        // Hours are not zero-padded and minutes are, for example "9:05".
        assertEquals("7:45", time(0));
        remind.findViewById(R.id.title_left).performClick();
        // title_left ends RemindActivity with its result, which is passed back by hand.
        shadowOf(add).receiveResult(request.intent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        ((EditText) add.findViewById(R.id.edittext)).setText("Party");
        add.findViewById(R.id.save).performClick();

        List<DaysMatter.Reminder> saved = parse(DaysMatterDao.queryByGroup(app, "All").get(0).getRemind());
        assertEquals(5, saved.size());
        assertEquals(7, saved.get(0).getHour());
        assertEquals(45, saved.get(0).getMinute());
        boolean[] enabled = {true, false, true, true, false};
        for (int i = 0; i < 5; i++) {
            assertEquals("reminder " + i, enabled[i], saved.get(i).isEnabled());
        }
    }

    @Test
    public void toggleTwiceAndCancelledPickerKeepTheReminderJson() {
        // Reminder is an inner class, so each one needs a DaysMatter instance; "late" is left
        // disabled.
        DaysMatter.Reminder early = new DaysMatter().new Reminder();
        early.setText("early");
        early.setHour(9);
        early.setMinute(5);
        early.setEnabled(true);
        DaysMatter.Reminder late = new DaysMatter().new Reminder();
        late.setText("late");
        late.setHour(14);
        late.setMinute(30);
        String json = new Gson().toJson(new DaysMatter.Reminder[]{early, late});
        remind = Robolectric.buildActivity(RemindActivity.class,
                new Intent(app, RemindActivity.class).putExtra("groupingremind", json)).setup().get();
        assertEquals("9:05", time(0));
        assertEquals("14:30", time(1));

        row(1).findViewById(R.id.remind_day_fl).performClick();
        row(1).findViewById(R.id.remind_day_fl).performClick();
        // security_bad_tit cancels the picker, so the time stays "9:05"; back then returns the
        // result as title_left does.
        pickTime(0, 22, 10).findViewById(R.id.security_bad_tit).performClick();
        assertEquals("9:05", time(0));
        remind.onBackPressed();

        List<DaysMatter.Reminder> back = parse(shadowOf(remind).getResultIntent().getStringExtra("groupingremind"));
        assertEquals(2, back.size());
        assertEquals("early", back.get(0).getText());
        assertEquals(9, back.get(0).getHour());
        assertEquals(5, back.get(0).getMinute());
        assertTrue(back.get(0).isEnabled());
        assertEquals(14, back.get(1).getHour());
        assertFalse(back.get(1).isEnabled());
        // Null JSON parses to an empty list.
        assertTrue(parse(null).isEmpty());

        RemindAdapter adapter = new RemindAdapter(app, back.subList(0, 1));
        // The adapter starts with one item; after setItems, row 1 renders, so the adapter shows
        // the new list.
        adapter.setItems(back);
        assertEquals("14:30", ((TextView) adapter.getView(1, null, list()).findViewById(R.id.remind_time_tv)).getText().toString());
    }

    private Dialog pickTime(int position, int hour, int minute) {
        // The position is passed as the item id as well.
        list().performItemClick(row(position), position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.date_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        return dialog;
    }

    private ListView list() {
        return remind.findViewById(R.id.listview);
    }

    private View row(int position) {
        ShadowLooper.idleMainLooper();
        // getChildAt counts visible children; these match positions only while the list is
        // scrolled to the top.
        return list().getChildAt(position);
    }

    private String time(int position) {
        return ((TextView) row(position).findViewById(R.id.remind_time_tv)).getText().toString();
    }

    private static List<DaysMatter.Reminder> parse(String json) {
        return new JsonListParser().parseReminders(json, new Gson());
    }
}
