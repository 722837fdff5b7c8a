/*
 * Sends a saved event to AlarmReceiver as a broadcast and inspects the alarms Robolectric's
 * AlarmManager holds afterwards. The alarms are keyed by PendingIntent request code and mapped to
 * trigger time. Each event carries five reminders at fixed times, one of them disabled, so the
 * expected set is worked out by hand with moment.
 */
package com.dornelor.days.countdown.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.JsonListParser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedEventSetsAnAlarmPerEnabledReminderAtItsMoment() {
        // A first event is saved so that the trip gets the second id, which shows in its request
        // codes below. Only the trip is broadcast.
        DaysMatterDao.insert(ctx, event(30));
        DaysMatter trip = event(10);
        DaysMatterDao.insert(ctx, trip);

        Map<Integer, Long> expected = new TreeMap<>();
        // The codes read as 10000 per event id plus the reminder's index: indices 0, 1, 2 and 4
        // are expected. Index 3 is disabled and absent.
        expected.put(20000, moment(trip, 10, 30, 0));
        expected.put(20001, moment(trip, 12, 15, 1));
        expected.put(20002, moment(trip, 21, 5, 3));
        expected.put(20004, moment(trip, 8, 45, 7));
        assertEquals(expected, broadcast(trip));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Each alarm's PendingIntent starts NoticeService and carries the event under the same
            // key the broadcast used.
            Intent service = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NoticeService.class.getName(), service.getComponent().getClassName());
            assertEquals(trip.getTitle(), ((DaysMatter) service.getSerializableExtra("groupingdata")).getTitle());
        }
    }

    @Test
    public void savedEventKeepsOnlyTheAlarmsOfItsEnabledUpcomingReminders() {
        DaysMatter trip = event(10);
        DaysMatterDao.insert(ctx, trip);
        // Here the trip is the only saved event, so its codes start at 10000.
        assertEquals(4, broadcast(trip).size());

        DaysMatter moved = event(2);
        // With the trip's id, this broadcast replaces the trip's alarms. Two days ahead, the 3-
        // and 7-day reminders are past and the day-before one is turned off, so only 10000 stays.
        moved.setId(trip.getMatterId());
        List<DaysMatter.Reminder> reminders = new JsonListParser().parseReminders(moved.getRemind(), new Gson());
        reminders.get(1).setEnabled(false);
        moved.setRemind(new Gson().toJson(reminders));
        assertEquals(Collections.singletonMap(10000, moment(moved, 10, 30, 0)), broadcast(moved));

        DaysMatter past = event(-1);
        past.setId(trip.getMatterId());
        // An event dated yesterday leaves no alarm at all, including none from the earlier
        // broadcasts.
        assertEquals(Collections.emptyMap(), broadcast(past));
    }

    private DaysMatter event(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DaysMatter matter = new DaysMatter();
        matter.setTitle("Trip " + daysAhead);
        matter.setGroup(ctx.getString(R.string.all));
        matter.setYear(day.get(Calendar.YEAR));
        // The event stores a one-based month, while Calendar's is zero-based, hence the + 1.
        matter.setMonth(day.get(Calendar.MONTH) + 1);
        matter.setDay(day.get(Calendar.DAY_OF_MONTH));
        matter.setBackground("default_background");
        matter.setRemind(new Gson().toJson(Arrays.asList(
                reminder(R.string.theday, true, 10, 30), reminder(R.string.adaybefore, true, 12, 15),
                reminder(R.string.threeday, true, 21, 5), reminder(R.string.fiveday, false, 9, 0),
                reminder(R.string.weekday, true, 8, 45))));
        return matter;
    }

    private DaysMatter.Reminder reminder(int label, boolean enabled, int hour, int minute) {
        // Reminder is an inner class, so it needs an enclosing DaysMatter instance.
        DaysMatter.Reminder reminder = new DaysMatter().new Reminder();
        reminder.setText(ctx.getString(label));
        reminder.setEnabled(enabled);
        reminder.setHour(hour);
        reminder.setMinute(minute);
        return reminder;
    }

    private static long moment(DaysMatter matter, int hour, int minute, int daysBefore) {
        Calendar at = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result matches a minute-exact alarm
        // time. The month is turned back into Calendar's zero-based form.
        at.clear();
        at.set(matter.getYear(), matter.getMonth() - 1, matter.getDay(), hour, minute);
        return at.getTimeInMillis() - daysBefore * DAY;
    }

    private Map<Integer, Long> broadcast(DaysMatter matter) {
        ctx.sendBroadcast(new Intent(ctx, AlarmReceiver.class).putExtra("groupingdata", matter));
        // The receiver runs on the main looper, so the looper is idled before the alarms are read.
        ShadowLooper.idleMainLooper();
        Map<Integer, Long> alarms = new TreeMap<>();
        // The map collects every alarm held, including those from earlier broadcasts in the same
        // test, so a missing key means that alarm was removed.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm.triggerAtTime);
        }
        return alarms;
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }
}
