/*
 * Turns an alarm-started command into a notification and re-arms the same alarm for its next
 * occurrence. Each start reads the DaysMatter under "groupingdata", the reminder label under
 * "remingDay" and a numeric "id". It builds a custom-layout notification whose text depends on the
 * label and posts it under that id. It then asks AlarmHelper to start NoticeService again
 * according to the matter's repeat mode. The service keeps no state between starts and stops
 * itself after each one, and repeat values other than 1 to 4 schedule nothing further.
 */
package com.dornelor.days.countdown.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.ui.TargetDayActivity;
import com.dornelor.days.countdown.util.AlarmHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeService extends Service {

    public NoticeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("devtag", "NoticeService");
        // A null intent is skipped without a notification, but stopSelf still runs so the service
        // does not linger.
        if (intent != null) {
            showNotification(intent);
        }
        // Passing startId stops the service only if no newer start has arrived, so an overlapping
        // command is not cut short.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification(Intent intent) {
        // "1000" must match the channel id created below for Android 8.0 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1000");
        builder.setSmallIcon(R.mipmap.notice_icon);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notice_layout);
        DaysMatter daysMatter = (DaysMatter) intent.getSerializableExtra("groupingdata");
        String remingDay = intent.getStringExtra("remingDay");
        // The id serves as the notification id, the request code of the tap intent and the request
        // code for rescheduling, so a missing extra makes all three 100.
        int id = intent.getIntExtra("id", 100);
        String title = daysMatter.getTitle();
        int repeat = daysMatter.getRepeat();
        Calendar calendar = Calendar.getInstance();
        int year = daysMatter.getYear();
        int month = daysMatter.getMonth();
        int day = daysMatter.getDay();
        // Default text for the day itself, kept when remingDay is null or matches none of the five
        // labels.
        String notice = String.format(getResources().getString(R.string.notice_tip1), title);
        Log.e("devtag", "==remingDay==" + remingDay);
        if (getString(R.string.theday).equals(remingDay)) {
            notice = String.format(getResources().getString(R.string.notice_tip1), title);
        } else if (getString(R.string.adaybefore).equals(remingDay)) {
            notice = String.format(getResources().getString(R.string.notice_tip2), 1, title);
        } else if (getString(R.string.threeday).equals(remingDay)) {
            notice = String.format(getResources().getString(R.string.notice_tip2), 3, title);
        } else if (getString(R.string.fiveday).equals(remingDay)) {
            notice = String.format(getResources().getString(R.string.notice_tip2), 5, title);
        } else if (getString(R.string.weekday).equals(remingDay)) {
            // The week case fills the same format slot with the notice_tip3 text instead of a day
            // count.
            notice = String.format(getResources().getString(R.string.notice_tip2), getString(R.string.notice_tip3), title);
        }
        rv.setTextViewText(R.id.notice_tv, notice);
        builder.setContent(rv);
        // Tapping the layout area opens TargetDayActivity on this event.
        PendingIntent pIntent=PendingIntent.getActivity(this,id,new Intent(this, TargetDayActivity.class).putExtra("groupingdata",daysMatter),PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.notice_ll,pIntent);
        Notification notification = builder.build();
        NotificationManager manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notify because on Android 8.0 and later a notification
        // posted to a missing channel is not shown; creating an existing channel again updates it
        // rather than duplicating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String appName=getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel("1000",appName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        manager.notify(id,notification);
        // schedule the next reminder according to the repeat mode
        if (repeat == 1) {
            // Daily and weekly repeats count from the moment of firing, so the hour and minute
            // carry forward from whenever this alarm actually ran.
            AlarmHelper.setAlarm(this, id, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 60 * 24 * 1000, NoticeService.class,remingDay,daysMatter);
        } else if (repeat == 2) {
            AlarmHelper.setAlarm(this, id, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 60 * 24 * 1000 * 7, NoticeService.class, remingDay, daysMatter);
        } else if (repeat == 3) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The next month is counted from this firing, not from the stored date.
            year = calendar.get(Calendar.YEAR);
            // month holds the current month 1-based, which as a 0-based Calendar month is the next
            // one; in December the value 12 makes the lenient Calendar move into January of the
            // next year.
            month = calendar.get(Calendar.MONTH) + 1;
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Rolling day 1 back by one wraps to the last day of the same month, so maxDate is
            // that month's length, for example 28 for a non-leap February.
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            int maxDate = calendar.get(Calendar.DAY_OF_MONTH);
            int dayNew = day;
            // Clamping keeps the alarm inside the target month: a matter on the 31st firing on 31
            // January gives dayNew 28 and a string of the form year-2-28 HH:mm:00.
            if (dayNew > maxDate) {
                dayNew = maxDate;
            }
            Date alarmDate = null;
            try {
                // Hour and minute come from the current time, because the set calls above changed
                // only the date fields.
                alarmDate = dateFormat.parse(year + "-" + (month + 1) + "-" + dayNew + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00");// 转换为Date
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long nextTime = alarmDate.getTime();
            AlarmHelper.setAlarm(this, id, AlarmManager.RTC_WAKEUP, nextTime, NoticeService.class, remingDay, daysMatter);
        } else if (repeat == 4) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Same clamp as the monthly case, applied to the stored month in the year after this
            // firing.
            year = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, year + 1);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            int maxDate = calendar.get(Calendar.DAY_OF_MONTH);
            int dayNew = day;
            if (dayNew > maxDate) {
                dayNew = maxDate;
            }
            Date alarmDate = null;
            try {
                // year + 1 is added before string concatenation, so the year is numeric; a matter
                // on 29 February firing in a leap year is clamped to the 28th in the following
                // year.
                alarmDate = dateFormat.parse(year + 1 + "-" + month + "-" + dayNew + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00");// 转换为Date
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long nextTime = alarmDate.getTime();
            AlarmHelper.setAlarm(this, id, AlarmManager.RTC_WAKEUP, nextTime, NoticeService.class, remingDay, daysMatter);
        }
    }
}
