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
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return alarmManager;
    }
    
    /**
     * id is the PendingIntent request code; cancelAlarm needs the same id and clazz to find this
     * alarm.
     */
    public static void setAlarm(Context context, int id, int type, long time, Class clazz, String folder, DaysMatter data){
        AlarmManager alarmManager = getAlarmManager(context);
        Intent intentForOta = new Intent(context, clazz);
        intentForOta.putExtra("remingDay", folder);
        intentForOta.putExtra("id", id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupingdata", data);
        intentForOta.putExtras(bundle);
        PendingIntent pIntentForOta = PendingIntent.getService(context, id, intentForOta, PendingIntent.FLAG_UPDATE_CURRENT);
        // M and up allow firing in Doze; from KitKat set() may be deferred, so setExact keeps the
        // time; older set() is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alarmManager.setExactAndAllowWhileIdle(type, time,
                        pIntentForOta);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(type, time,
                                pIntentForOta);
        }else {
            alarmManager.set(type, time,
                    pIntentForOta);
        }

    }
    
    /**
     * Extras are not compared when matching PendingIntents, so a bare Intent with the same class
     * and request code finds the alarm.
     */
    public static void cancelAlarm(Context context, int id, Class clazz){
        AlarmManager alarmManager = getAlarmManager(context);
        Intent intentForOta = new Intent(context, clazz);
        PendingIntent pIntentForOta = PendingIntent.getService(context, id, intentForOta, 0);
        alarmManager.cancel(pIntentForOta);
        Log.e("取消定时服务成功", "@requestCode:" + id);
    }
}
