package com.dornelor.days.countdown.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.util.AlarmHelper;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.JsonListParser;
import com.dornelor.days.countdown.util.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives a broadcast carrying a DaysMatter under "groupingdata" and, for each reminder, schedules
 * a NoticeService alarm when it is enabled and upcoming, or else cancels it.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private Date alarmDate;
    private DateFormat dateFormat;
    private long triggerTime;

    public AlarmReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("devtag", "从服务启动广播：at "+ TimeUtils.getCurrentTime());
        // A null intent returns without setting or cancelling any alarm.
        if (intent == null) {
            return;
        }
        DaysMatter daysMatter = (DaysMatter) intent.getSerializableExtra("groupingdata");
        int matterId = daysMatter.getMatterId();
        String remind = daysMatter.getRemind();
        Calendar calendar = Calendar.getInstance();
        // This builds the date as "y-M-d" without zero padding, the same shape as remindingTime,
        // so compareDates sees both strings in one form.
        String nowTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        int year = daysMatter.getYear();
        int month = daysMatter.getMonth();
        int day = daysMatter.getDay();
        Gson gson = new Gson();
        JsonListParser jsonListParser = new JsonListParser();
        List<DaysMatter.Reminder> reminders =jsonListParser.parseReminders(remind, gson);
        String remindingTime = year + "-" + month + "-" + day;
        Log.e("devtag", "==" + DateUtils.compareDates(nowTime, remindingTime));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.e("devtag", "==System.currentTimeMillis()==" + System.currentTimeMillis());
        Log.e("devtag", "==getTime==" + calendar.getTime().getTime());
        // Disabled reminders have their alarms cancelled.
        for (int i = 0; i < reminders.size(); i++) {
            DaysMatter.Reminder reminder = reminders.get(i);
            if (reminder.isEnabled()) {
                try {
                    /*设置日期：年月日*/
                    alarmDate = dateFormat.parse(remindingTime +" " + reminder.getHour() +":"+reminder.getMinute()+":00");// 转换为Date
                    // Kept in a field because isReminderUpcoming moves it back by the
                    // reminder's days, so it must be set before that call.
                    triggerTime = alarmDate.getTime();
                    Log.e("devtag", "==alarmDateTimeMillis==" + triggerTime);
                    if (isReminderUpcoming(reminder.getText(), context)) {
                        // The request code is matter id times 10000 plus the slot, e.g. matter 3,
                        // slot 2 gives 30002. The cancel branch uses the same code to reach this
                        // alarm. Codes stay distinct only below 10000 reminders per matter.
                        AlarmHelper.setAlarm(context, matterId * 10000 + i, AlarmManager.RTC_WAKEUP, triggerTime, NoticeService.class, reminder.getText(), daysMatter);
                    } else {
                        AlarmHelper.cancelAlarm(context, matterId * 10000 + i, NoticeService.class);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                } else {
                    AlarmHelper.cancelAlarm(context, matterId * 10000 + i, NoticeService.class);
                }
            }

        }
    /**
     * to determine if this reminder is upcoming.
     *
     * @param text the reminder's label: theday, adaybefore, threeday, fiveday or weekday.
     * @return if reminderTime is later than system time returns
     * true else returns false.
     */
    private boolean isReminderUpcoming(String text, Context context) {
        // Text unlike any of the five labels returns false, which cancels the alarm. Each label
        // moves triggerTime back by its offset in ms: one day is 86,400,000 and seven days is
        // 604,800,000.
        if (text.equals(context.getString(R.string.theday))) {
            return triggerTime >= System.currentTimeMillis();
        } else if (text.equals(context.getString(R.string.adaybefore))) {
            return (triggerTime -= 60 * 60 * 24 * 1000) >= System.currentTimeMillis();
        } else if (text.equals(context.getString(R.string.threeday))) {
            return (triggerTime -= 60 * 60 * 24 * 1000 * 3) >= System.currentTimeMillis();
        } else if (text.equals(context.getString(R.string.fiveday))) {
            return (triggerTime -= 60 * 60 * 24 * 1000 * 5) >= System.currentTimeMillis();
        } else if (text.equals(context.getString(R.string.weekday))) {
            return (triggerTime -= 60 * 60 * 24 * 1000 * 7) >= System.currentTimeMillis();
        }
        return false;
    }

}
