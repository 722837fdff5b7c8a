/*
 * Runs a home-screen widget that shows either an add button or one saved countdown event. onUpdate
 * first draws the add-button state for each widget id. If an event id was stored under "widget"
 * plus that id, it then hands a CHANGE_IMAGE intent to onReceive, which draws that event.
 * onReceive looks the event up through DaysMatterDao, stores its id under the same key, and fills
 * in the background, title, date and remaining-days text. Tapping the add button opens
 * AddEventActivity, tapping the event opens TargetDayActivity, and the refresh view sends the same
 * broadcast back here to redraw.
 */
package com.dornelor.days.countdown.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class MyAppWidgetProvider extends AppWidgetProvider {
    public MyAppWidgetProvider() {
    }

    @Override

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every update rebuilds the add-button state for each id, then shows again the event
        // that the id was given, if it still exists.
        for (int wid : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_provider);
            // Start from the empty state: add image and button shown, event frame hidden, so a
            // widget without an event still has something to tap.
            remoteViews.setImageViewResource(R.id.iv_test, R.mipmap.add_widget);
            remoteViews.setViewVisibility(R.id.add_widget, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.event_fl, View.GONE);
            Intent intent = new Intent(context, AddEventActivity.class);
            intent.putExtra("addWidget", true);
            intent.putExtra("action", "com.example.joy.action.CHANGE_IMAGE");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
            // Using the widget id as request code keeps one PendingIntent per widget, and
            // FLAG_UPDATE_CURRENT lets each update replace its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, wid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.add_widget, pendingIntent);
            // 通知 widget 管理器对当前的widget进行更新
            appWidgetManager.updateAppWidget(wid, remoteViews);
            // 0 means no event; a nonzero id can only have been written by an earlier successful
            // pass through onReceive.
            int matterId = PrefsUtils.getInt(context, "widget" + wid, 0);
            if (matterId != 0) {
                // Calling onReceive directly, instead of broadcasting, redraws the event within
                // this same update; super.onReceive ignores the custom action because it is not a
                // standard widget broadcast.
                onReceive(context, new Intent(context, MyAppWidgetProvider.class).setAction("com.example.joy.action.CHANGE_IMAGE")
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
        // super.onReceive routes the standard widget broadcasts to onUpdate, onDeleted, onEnabled
        // and onDisabled; only the custom action is handled below.
        super.onReceive(context, intent);
        String action = intent.getAction();

        if (TextUtils.equals("com.example.joy.action.CHANGE_IMAGE", action)) {

            // Missing extras fall back to 0, so a lookup without "groupid" queries for the string
            // "0".
            int wid = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            String id = intent.getIntExtra("groupid", 0) + "";
            List<DaysMatter> daysMatters = DaysMatterDao.queryById(context, id);
            if (null != daysMatters && daysMatters.size() > 0) {
                DaysMatter matter = daysMatters.get(0);
                // Storing the id here is what lets onUpdate bring this event back on later
                // updates.
                PrefsUtils.putValue(context, "widget" + wid, matter.getMatterId());
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_provider);

                // A nonzero result is used as a drawable resource; 0 means the background string
                // is decoded as an image file path instead.
                int backgroundResId = DateUtils.getFieldValue(matter.getBackground());
                if (backgroundResId == 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(matter.getBackground());
                    views.setImageViewBitmap(R.id.more_top_imageview, bitmap);
                } else {
                    views.setImageViewResource(R.id.more_top_imageview, backgroundResId);
                }
                views.setViewVisibility(R.id.add_widget, View.GONE);
                views.setViewVisibility(R.id.event_fl, View.VISIBLE);

                // 设置文字
                views.setTextViewText(R.id.item_title, matter.getTitle());
                // Month name, space, day, comma and year, with no space after the comma.
                views.setTextViewText(R.id.item_target_time, DateUtils.monthName(matter.getMonth()) + " " + matter.getDay() + "," + matter.getYear());
                String dayCount = DateUtils.daysUntil(matter.getYear(), matter.getMonth(), matter.getDay()) + " Days";
                Spannable span = new SpannableString(dayCount);
                // The suffix " Days" is always 5 characters, so for "12 Days" (length 7) the
                // number spans 0 to 2 at 60dip and " Days" spans 2 to 7 at 32dip.
                span.setSpan(new AbsoluteSizeSpan(60, true), 0, dayCount.length() - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(32, true), dayCount.length() - 5, dayCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                views.setTextViewText(R.id.item_time, span);
                Intent detailIntent = new Intent(context, TargetDayActivity.class);
                Bundle bundle = new Bundle();
                // The whole event goes along serialized under "groupingdata", with WidgetClick and
                // the action string marking that the launch came from this widget.
                bundle.putSerializable("groupingdata", matter);
                detailIntent.putExtras(bundle);
                detailIntent.putExtra("WidgetClick", true);
                detailIntent.putExtra("action", "com.example.joy.action.CHANGE_IMAGE");
                detailIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
                // Same request code as the add-button intent, but a different target activity, so
                // the two PendingIntents stay distinct.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, wid, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.event_fl, pendingIntent);

                //刷新
                Intent refreshIntent = new Intent(context, MyAppWidgetProvider.class);
                // The broadcast comes back to this provider with the same action, widget id and
                // event id, so a tap re-reads the event and recomputes the day count.
                refreshIntent.setAction("com.example.joy.action.CHANGE_IMAGE");
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
                refreshIntent.putExtra("groupid", matter.getMatterId());
                PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, wid, refreshIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget_refresh, refreshPendingIntent);


                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // 通知 widget 管理器对当前的widget进行更新
                appWidgetManager.updateAppWidget(wid, views);
            } else {
                // With no matching event, nothing is redrawn here and the stored key is kept; the
                // id is only passed to onDeleted.
                this.onDeleted(context, new int[]{wid});
            }
        }
    }
}
