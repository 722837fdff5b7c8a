/*
 * Lets the user edit a list of reminders that arrives as JSON. Each row's switch sets that
 * reminder's enabled flag, and tapping a row opens a 24-hour time picker whose confirmed hour and
 * minute are written into that reminder. The adapter, the toggle callback and the picker's confirm
 * handler all change one shared reminders list in place. Leaving the screen, by the system back
 * key or the title's back button, serializes that list with the same Gson instance and returns it
 * as RESULT_OK under the "groupingremind" key it arrived in.
 */
package com.dornelor.days.countdown.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.RemindAdapter;
import com.dornelor.days.countdown.data.DaysMatter.Reminder;
import com.dornelor.days.countdown.util.JsonListParser;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * Description : 提醒界面
 */
public class RemindActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.title_left)
    FrameLayout title_left;
    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.listview)
    ListView listview;

    private RemindAdapter adapter;

    /**
     * Decoded reminders shared by every handler; positions from the list view and the adapter are
     * used directly as indexes into it.
     */
    private List<Reminder> reminders;

    /**
     * Kept in a field so the confirm and cancel listeners, which are created before the dialog
     * exists, can dismiss it; each row tap replaces it with a new dialog.
     */
    private AlertDialog timePickerDialog;

    private Gson gson;

    /**
     * Captured once in onCreate, so the picker's preset hour is the hour at which the screen
     * opened, not the hour at which a row is tapped.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        initViews();
        bindClickListeners();

        calendar = Calendar.getInstance();

        Intent intent = getIntent();
        String groupingremind = intent.getStringExtra("groupingremind");
        // Gson is kept in a field because onBackPressed reuses it to serialize the edited list.
        gson = new Gson();
        reminders = new JsonListParser().parseReminders(groupingremind, gson);
        adapter = new RemindAdapter(this, reminders);
        listview.setAdapter(this.adapter);
        listview.setOnItemClickListener(this);

        // A switch toggle only updates the model; the new enabled state reaches the caller when
        // the list is returned on leaving.
        adapter.setOnRemindToggleListener(new RemindAdapter.OnRemindToggleListener() {
            @Override
            public void onToggle(int position, boolean switchFlag) {
                Log.e("appdebug", "==switchFlag==" + switchFlag);
                reminders.get(position).setEnabled(switchFlag);
            }
        });

    }

    private void initViews() {
        title_left_iv.setImageResource(R.mipmap.back);
        title_name.setText(getString(R.string.setting_remind));
    }

    private void bindClickListeners() {
        title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the time dialog for one row. On confirm, the chosen time is written into
     * reminders at position and pushed back to the adapter; cancel or an outside touch discards
     * it.
     */
    private void showTimePicker(final int position) {
        View view = View.inflate(this, R.layout.timepicker_dialog, null);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.security_good_tit);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.security_bad_tit);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.date_picker);
        timePicker.setIs24HourView(true);
        // Only the hour is preset; the minute keeps the picker's own initial value.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        Resources systemResources = Resources.getSystem();
        // Looks up the framework's internal ids of TimePicker's hour and minute spinners so that
        // their dividers can be recoloured.
        int hourId = systemResources.getIdentifier("hour", "id", "android");
        int minuteId = systemResources.getIdentifier("minute", "id", "android");
        NumberPicker mHourSpinner = (NumberPicker) timePicker.findViewById(hourId);
        NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(minuteId);
        tintNumberPicker(mHourSpinner);
        tintNumberPicker(mMinuteSpinner);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                timePickerDialog.dismiss();
                int currentHour;
                int currentMinute;
                // getHour and getMinute exist from API 23 on, so older devices use the earlier
                // getters for the same values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    currentHour = timePicker.getHour();
                    currentMinute = timePicker.getMinute();
                } else {
                    currentHour = timePicker.getCurrentHour();
                    currentMinute = timePicker.getCurrentMinute();
                }
                // Example: picking 07:30 on row 2 sets that reminder's hour to 7 and minute to 30,
                // then setItems hands the same list back so the row redraws.
                if (adapter != null) {
                    reminders.get(position).setHour(currentHour);
                    reminders.get(position).setMinute(currentMinute);
                    adapter.setItems(reminders);
                }
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.dismiss();
            }
        });
        timePickerDialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        timePickerDialog.setCanceledOnTouchOutside(true);
        // The content view is set after show() because the dialog installs its own layout when
        // first shown, and that layout would replace a view set earlier.
        timePickerDialog.show();
        timePickerDialog.setContentView(view);
        hookDialogDismiss(timePickerDialog);
    }

    /**
     * Swaps a NumberPicker's selection divider for a colour drawable by writing its private
     * mSelectionDivider field through reflection; a missing or inaccessible field is only logged
     * and the default divider stays. The write sits in a loop over the children, so a picker with
     * zero children is left untouched.
     */
    private void tintNumberPicker(NumberPicker picker) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                Field selectionDividerField = picker.getClass()
                        .getDeclaredField("mSelectionDivider");
                selectionDividerField.setAccessible(true);
                selectionDividerField.set(picker, new ColorDrawable(ContextCompat.getColor(this, R.color.A1)));
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setNumberPickerTxtClr", e);
            } catch (IllegalAccessException e) {
                Log.w("setNumberPickerTxtClr", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNumberPickerTxtClr", e);
            }
        }
    }

    /**
     * Whenever the dialog closes, for any reason, the activity's immersive window flags are
     * reapplied if the base class reports a navigation bar.
     */
    @Override
    public void hookDialogDismiss(AlertDialog alertDialog) {
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasNavigationBar(RemindActivity.this)) {
                    applyImmersiveFlags(getWindow());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        showTimePicker(position);
    }

    /**
     * Both exits end here: the list is serialized back and returned as RESULT_OK whether or not
     * anything changed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("groupingremind", gson.toJson(reminders));
        setResult(RESULT_OK, intent);
        finish();
    }
}
