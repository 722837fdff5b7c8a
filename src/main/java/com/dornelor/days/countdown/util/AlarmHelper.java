/*
 * Schedules and cancels alarms that start a service, each one keyed by an int request code.
 * setAlarm packs the reminder text, the id and a serialized DaysMatter into the intent.
 * cancelAlarm builds a matching PendingIntent to drop the alarm.
 */
package com.dornelor.days.countdown.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dornelor.days.countdown.data.DaysMatter;

public class AlarmHelper {
    
    public static AlarmManager getAlarmManager(Context context){
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
    
    public static void setAlarm(Context context, int id, int type, long time, Class clazz, String reminderText, DaysMatter data){
        AlarmManager alarmManager = getAlarmManager(context);
        Intent intent = new Intent(context, clazz);
        intent.putExtra("remingDay", reminderText);
        intent.putExtra("id", id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupingdata", data);
        intent.putExtras(bundle);
        // The id is the request code, so each id has its own alarm. FLAG_UPDATE_CURRENT replaces
        // the extras of a matching PendingIntent that already exists, so old extras are not kept.
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From M on, the allow-while-idle variant fires even during Doze. From KITKAT on, plain
        // set is inexact, so setExact is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alarmManager.setExactAndAllowWhileIdle(type, time,
                        pendingIntent);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(type, time,
                                pendingIntent);
        }else {
            alarmManager.set(type, time,
                    pendingIntent);
        }

    }
    
    public static void cancelAlarm(Context context, int id, Class clazz){
        AlarmManager alarmManager = getAlarmManager(context);
        Intent intent = new Intent(context, clazz);
        // PendingIntent matching ignores extras, so the same class and request code are enough to
        // find the alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, 0);
        alarmManager.cancel(pendingIntent);
        Log.e("取消定时服务成功", "@requestCode:" + id);
    }
}
