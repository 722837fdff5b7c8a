/*
 * Runs NoticeService the way an alarm does. startFromAlarm arms an alarm through AlarmHelper,
 * takes the service intent saved in its PendingIntent and starts the service with it. The first
 * test follows the posted notification through to the event's detail screen. The second reads the
 * alarms the service leaves behind for each repeat setting.
 */
package com.dornelor.days.countdown.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.ui.AddEventActivityTest;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.ui.TargetDayActivity;
import com.dornelor.days.countdown.util.AlarmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void alarmPostsReminderWhoseTapOpensTheEvent() {
        DaysMatter exam = event("Exam", 2027, 3, 14, 0);
        DaysMatterDao.insert(ctx, exam);
        // An edit re-arms the same request code: the alarm carries the event as last saved.
        AlarmHelper.setAlarm(ctx, 7, AlarmManager.RTC_WAKEUP, 0, NoticeService.class, ctx.getString(R.string.threeday), event("Quiz", 2027, 3, 10, 0));
        // The notification is posted under request code 7, and its text carries the title of the
        // last saved event, Exam, not Quiz.
        startFromAlarm(exam, 7, R.string.threeday);

        Notification notification = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("1000", notification.getChannelId());
        // contentView is a RemoteViews. Applying it inflates real views, so the text can be read
        // and the click performed.
        View content = notification.contentView.apply(ctx, new FrameLayout(ctx));
        assertEquals("Coming up in 3 day(s): Exam", ((TextView) content.findViewById(R.id.notice_tv)).getText().toString());
        // Clicking the root layout fires its PendingIntent, which starts TargetDayActivity on the
        // application context.
        content.findViewById(R.id.notice_ll).performClick();
        Intent open = shadowOf(ctx).getNextStartedActivity();
        assertEquals(TargetDayActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is built from that intent and shows the event carried in it.
        TargetDayActivity detail = Robolectric.buildActivity(TargetDayActivity.class, open).setup().get();
        assertEquals("Exam", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void repeatReArmsDailyWeeklyMonthlyAndYearly() {
        long before = System.currentTimeMillis();
        // The stored date has passed: monthly and yearly repeats count on from the firing.
        for (int repeat = 0; repeat <= 4; repeat++) {
            // Each repeat value from 0 to 4 uses its own request code, so the re-armed alarms can
            // be told apart.
            startFromAlarm(event("Repeat " + repeat, 2024, 1, 31, repeat), repeat, R.string.theday);
        }
        long after = System.currentTimeMillis();

        long[] next = new long[5];
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            next[shadowOf(alarm.operation).getRequestCode()] = alarm.triggerAtTime;
        }
        // Code 0 still triggers at 0, so repeat 0 was not moved to a later time.
        assertEquals(0, next[0]);
        // Daily and weekly repeats land one and seven days after the firing, bounded by the clock
        // readings taken before and after the loop.
        assertTrue(next[1] >= before + DAY && next[1] <= after + DAY);
        assertTrue(next[2] >= before + 7 * DAY && next[2] <= after + 7 * DAY);
        YearMonth month = YearMonth.now().plusMonths(1);
        // Monthly keeps day 31 but is clamped to the next month's length, for example 30 when that
        // month is April.
        assertEquals(month.atDay(Math.min(31, month.lengthOfMonth())), date(next[3]));
        // Yearly keeps 31 January and moves it to next year.
        assertEquals(LocalDate.of(LocalDate.now().getYear() + 1, 1, 31), date(next[4]));
    }

    private void startFromAlarm(DaysMatter matter, int id, int label) {
        AlarmHelper.setAlarm(ctx, id, AlarmManager.RTC_WAKEUP, 0, NoticeService.class, ctx.getString(label), matter);
        // intent stays null if no alarm has the code. If several match, the last one wins.
        Intent intent = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                intent = shadowOf(alarm.operation).getSavedIntent();
            }
        }
        // create() runs onCreate, and startCommand(0, 1) runs onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(NoticeService.class, intent).create().startCommand(0, 1);
    }

    private static DaysMatter event(String title, int year, int month, int day, int repeat) {
        DaysMatter matter = AddEventActivityTest.event(title, LocalDate.of(year, month, day));
        matter.setRepeat(repeat);
        return matter;
    }

    private static LocalDate date(long millis) {
        // Uses the system zone, the same one LocalDate.now and YearMonth.now use in the
        // assertions.
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }
}
