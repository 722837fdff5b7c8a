/*
 * Runs a second, smaller countdown widget that works like MyAppWidgetProvider but has its own
 * layout and the CHANGE_IMAGE2 action. onUpdate resets each widget id to the add button. It then
 * replays the event id stored under "widget" plus that id through onReceive. onReceive loads that
 * event, stores its id again, and shows only the title and a remaining-days count with smaller
 * text. This layout has no background image and no date line. Taps open AddEventActivity or
 * TargetDayActivity, and the refresh view broadcasts CHANGE_IMAGE2 back to this class.
 */
package com.dornelor.days.countdown.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.ui.AddEventActivity;
import com.dornelor.days.countdown.ui.TargetDayActivity;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.util.List;

public class MyAppWidgetProvider2 extends AppWidgetProvider {
    public MyAppWidgetProvider2() {
    }

    @Override

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each update resets every id to the add-button state, then shows again the event that
        // the id was given, if it still exists.
        for (int wid : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_provider2);
            // Empty state first: the add button is visible and the event frame hidden until an
            // event is found.
            remoteViews.setImageViewResource(R.id.iv_test, R.mipmap.add_widget);
            remoteViews.setViewVisibility(R.id.add_widget, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.event_fl, View.GONE);
            Intent intent = new Intent(context, AddEventActivity.class);
            intent.putExtra("addWidget", true);
            intent.putExtra("action", "com.example.joy.action.CHANGE_IMAGE2");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
            // The widget id as request code gives each widget its own add PendingIntent; the
            // action extra tells AddEventActivity which widget kind it serves.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, wid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.add_widget, pendingIntent);
            // 通知 widget 管理器对当前的widget进行更新
            appWidgetManager.updateAppWidget(wid, remoteViews);
            // The key has the same "widget" plus id form used by the larger widget, so both
            // widgets read and write it in one shared store.
            int matterId = PrefsUtils.getInt(context, "widget" + wid, 0);
            if (matterId != 0) {
                // A direct call rather than a broadcast, so the event is redrawn during this same
                // update pass.
                onReceive(context, new Intent(context, MyAppWidgetProvider2.class).setAction("com.example.joy.action.CHANGE_IMAGE2")
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid).putExtra("groupid", matterId));
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts are dispatched by the superclass; only CHANGE_IMAGE2 reaches
        // the branch below.
        super.onReceive(context, intent);
        String action = intent.getAction();

        if (TextUtils.equals("com.example.joy.action.CHANGE_IMAGE2", action)) {

            int wid = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // The event id is turned into a string for the DAO query, and a missing extra gives
            // "0".
            String id = intent.getIntExtra("groupid", 0) + "";
            List<DaysMatter> daysMatters = DaysMatterDao.queryById(context, id);
            if (null != daysMatters && daysMatters.size() > 0) {
                DaysMatter matter = daysMatters.get(0);
                // Recording the id keeps the widget tied to this event across later updates.
                PrefsUtils.putValue(context, "widget" + wid, matter.getMatterId());
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_provider2);

                views.setViewVisibility(R.id.add_widget, View.GONE);
                views.setViewVisibility(R.id.event_fl, View.VISIBLE);

                // 设置文字
                views.setTextViewText(R.id.item_title, matter.getTitle());
                String dayCount = DateUtils.daysUntil(matter.getYear(), matter.getMonth(), matter.getDay()) + " Days";
                Spannable span = new SpannableString(dayCount);
                // " Days" takes the last 5 characters: for "3 Days" (length 6) the digit spans 0
                // to 1 at 20dip and the suffix spans 1 to 6 at 10dip.
                span.setSpan(new AbsoluteSizeSpan(20, true), 0, dayCount.length() - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(10, true), dayCount.length() - 5, dayCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                views.setTextViewText(R.id.item_time, span);
                Intent detailIntent = new Intent(context, TargetDayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupingdata", matter);
                detailIntent.putExtras(bundle);
                detailIntent.putExtra("WidgetClick", true);
                detailIntent.putExtra("action", "com.example.joy.action.CHANGE_IMAGE2");
                detailIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
                // Shares request code wid with the add intent but targets another activity, so
                // neither PendingIntent overwrites the other.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, wid, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.event_fl, pendingIntent);

                //刷新
                Intent refreshIntent = new Intent(context, MyAppWidgetProvider2.class);
                // Tapping refresh re-enters this branch with the same widget and event ids, which
                // recomputes the count.
                refreshIntent.setAction("com.example.joy.action.CHANGE_IMAGE2");
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
                refreshIntent.putExtra("groupid", matter.getMatterId());
                PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, wid, refreshIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget_refresh, refreshPendingIntent);


                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // 通知 widget 管理器对当前的widget进行更新
                appWidgetManager.updateAppWidget(wid, views);
            } else {
                // When the event no longer exists, no views are pushed and the stored key stays;
                // the id is just handed to onDeleted.
                this.onDeleted(context, new int[]{wid});
            }


        }
    }


}
