/*
 * Shows one countdown event full screen, with a title bar for back, edit and delete. onCreate
 * reads the event and the caller's details from the intent, fills the title bar and draws one of
 * two countdown layouts. The edit button opens AddEventActivity for a result, and onActivityResult
 * redraws the screen with the returned event. The flags edited and deleted, set by those two
 * flows, decide in onBackPressed what result goes back to the caller. When the screen was opened
 * from a widget, onBackPressed also broadcasts to the matching widget provider before finishing.
 */
package com.dornelor.days.countdown.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.ImageLoader;
import com.dornelor.days.countdown.util.SpanUtils;
import com.dornelor.days.countdown.widget.MyAppWidgetProvider;
import com.dornelor.days.countdown.widget.MyAppWidgetProvider2;

public class TargetDayActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_left)
    FrameLayout title_left;
    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_right)
    FrameLayout title_right;
    @BindView(R.id.title_right_iv)
    ImageView title_right_iv;
    @BindView(R.id.title_right2)
    FrameLayout title_right2;
    @BindView(R.id.title_right_iv2)
    ImageView title_right_iv2;

    @BindView(R.id.backgroup)
    ImageView backgroup;
    @BindView(R.id.target_ll)
    LinearLayout target_ll;
    @BindView(R.id.targetday_dialog_title)
    ImageView targetday_dialog_title;
    @BindView(R.id.item_target_time)
    TextView item_target_time;
    @BindView(R.id.item_time)
    TextView item_time;
    @BindView(R.id.target_ll2)
    LinearLayout target_ll2;
    @BindView(R.id.item_target_time2)
    TextView item_target_time2;
    @BindView(R.id.item_time2)
    TextView item_time2;

    /**
     * The event on screen; onActivityResult replaces it with the edited copy, and onBackPressed
     * returns it or deletes it by its matter id.
     */
    private DaysMatter event;
    /**
     * A new dialog is built on each showDeleteDialog call, and its listeners read this field, so
     * they dismiss the dialog shown last.
     */
    private AlertDialog deleteDialog;
    private boolean hasBackground;
    /**
     * List index the caller passed in, sent back unchanged under "myposition" so the caller can
     * find its item; it is 0 when the extra is absent.
     */
    private int position;
    /**
     * Only onBackPressed reads edited and deleted, and it checks deleted first, so a delete after
     * an edit returns a delete result.
     */
    private boolean edited;
    private boolean deleted;
    /**
     * Set from the "WidgetClick" extra; when true, onCreate calls finishAllActivities and
     * onBackPressed sends a widget broadcast.
     */
    private boolean fromWidget;
    /**
     * Forwarded as the action of the widget broadcast, and also picks the provider: the value
     * "com.example.joy.action.CHANGE_IMAGE2" goes to MyAppWidgetProvider2, any other value to
     * MyAppWidgetProvider.
     */
    private String action;
    /**
     * Passed back to the widget provider under "appWidgetId"; it is 0 when the extra is absent.
     */
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targetday);
        // The intent must carry "groupingdata", since event is dereferenced right below and in
        // every later step; without it onCreate throws a NullPointerException.
        event = (DaysMatter) getIntent().getSerializableExtra("groupingdata");
        position = getIntent().getIntExtra("myposition", 0);
        fromWidget = getIntent().getBooleanExtra("WidgetClick", false);
        action = getIntent().getStringExtra("action");
        appWidgetId = getIntent().getIntExtra("appWidgetId", 0);

        hasBackground = event.isHasBackground();
        // Only a widget launch calls finishAllActivities; a launch from inside the app leaves
        // other activities alone here.
        if (fromWidget)
            MyApp.getInstance().finishAllActivities(this);
        // Fills the title bar icons and text from event, so it must run after event is read.
        initViews();

        // Listeners are attached after the views are bound, and updateCountdownView runs last
        // because it needs both event and hasBackground.
        setClickListeners();
        updateCountdownView();
    }

    private void initViews() {
        title_left_iv.setImageResource(R.mipmap.back);
        title_name.setText(event.getTitle());
        title_right_iv.setImageResource(R.mipmap.title_edit);
        title_right_iv2.setImageResource(R.mipmap.title_delete);
    }

    private void setClickListeners() {
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_right2.setOnClickListener(this);
    }

    /**
     * hasBackground picks which of the two layouts is visible; the other is set to GONE. Both show
     * the date and the value of daysUntil followed by " Days".
     */
    private void updateCountdownView() {
        if (hasBackground) {
            target_ll.setVisibility(View.GONE);
            target_ll2.setVisibility(View.VISIBLE);
            ImageLoader.loadFileImage(this, event.getBackground(), backgroup);
            // A value of 0 means the background is not a resource, so it is loaded as an image
            // file; any other value is loaded as a resource id.
            int backgroundResId = DateUtils.getFieldValue(event.getBackground());
            if (backgroundResId == 0)
                ImageLoader.loadFileImage(this, event.getBackground(), backgroup);

            else {
                ImageLoader.loadImage(this, backgroundResId, backgroup);
            }
            // The date reads as "<month name> <day>,<year>", with no space after the comma.
            item_target_time2.setText(DateUtils.monthName(event.getMonth()) + " " + event.getDay() + "," + event.getYear());
            // daysUntil is worked out each time this method runs, so the count is only refreshed
            // in onCreate and after an edit.
            SpanUtils.setTwoSizeText(item_time2, DateUtils.daysUntil(event.getYear(), event.getMonth(), event.getDay()) + " Days", 80, 32);
        } else {
            target_ll2.setVisibility(View.GONE);
            target_ll.setVisibility(View.VISIBLE);
            // Without a background image, the getFieldValue result goes straight to loadImage as a
            // resource id, with no check for 0.
            ImageLoader.loadImage(this, DateUtils.getFieldValue(event.getBackground()), backgroup);
            ImageLoader.loadCircleImage(this, R.mipmap.targetday_dialog_title, targetday_dialog_title);
            item_target_time.setText(DateUtils.monthName(event.getMonth()) + " " + event.getDay() + "," + event.getYear());
            SpanUtils.setTwoSizeText(item_time, DateUtils.daysUntil(event.getYear(), event.getMonth(), event.getDay()) + " Days", 80, 32);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.title_right:
                // Request code 4 must match the check in onActivityResult, or the edited event is
                // never picked up.
                startActivityForResult(AddEventActivity.createIntent(TargetDayActivity.this, false, event), 4);
                break;
            case R.id.title_right2:
                showDeleteDialog();
                break;
        }
    }


    /**
     * OK sets deleted and calls onBackPressed, which performs the delete and returns the result;
     * cancel and close only dismiss the dialog.
     */
    private void showDeleteDialog() {
        View dialogContent = View.inflate(this, R.layout.delete_dialog, null);
        TextView dialog_ok = (TextView) dialogContent.findViewById(R.id.dialog_ok);
        TextView dialog_cancel = (TextView) dialogContent.findViewById(R.id.dialog_cancel);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // deleted must be set before onBackPressed runs, since that is where the flag is
                // read.
                deleted = true;
                onBackPressed();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        dialogContent.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = new AlertDialog.Builder(this, R.style.add_dialog)
                .create();
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
        // The content is set after show because AlertDialog installs its own layout while it is
        // being shown, which would replace content set earlier.
        deleteDialog.setContentView(dialogContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("chfq", "==title==");
        // 4 is the request code used for the edit launch in onClick.
        if (requestCode == 4) { //from edit
            // Only a RESULT_OK with data replaces event. A cancelled edit leaves the screen and
            // edited unchanged.
            if (resultCode == RESULT_OK && data != null) {
                event = (DaysMatter) data.getSerializableExtra("groupingdata");
                Log.e("chfq", "==title==" + event.getTitle());
                title_name.setText(event.getTitle());
                hasBackground = event.isHasBackground();
                updateCountdownView();
                // This makes onBackPressed hand the updated event back to the caller.
                edited = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.e("chfq", "==targetDayEdit==" + edited);
        // From a widget, the broadcast goes out on every back press, even with no change, and
        // before any delete; the provider gets the event id as "groupid".
        if (fromWidget) {
            Intent updateIntent;
            if (TextUtils.equals("com.example.joy.action.CHANGE_IMAGE2", action))
                updateIntent = new Intent(this, MyAppWidgetProvider2.class);
            else
                updateIntent = new Intent(this, MyAppWidgetProvider.class);
            updateIntent.setAction(action);
            updateIntent.putExtra("appWidgetId", appWidgetId);
            updateIntent.putExtra("groupid", event.getMatterId());
            sendBroadcast(updateIntent);
        }

        // A delete removes the stored row by matter id and returns only the position, with
        // delete_edit true.
        if (deleted) {
            DaysMatterDao.delete(this, event.getMatterId());
            Intent intent = new Intent();
            intent.putExtra("myposition", position);
            intent.putExtra("delete_edit", true);
            setResult(RESULT_OK, intent);
            finish();
            // finish() only marks the activity to close, so showAdIfDue still runs afterwards;
            // both the delete and the edit branch use the "full_delete" keys.
            showAdIfDue("full_delete", "full_delete_interval");
        } else if (edited) {
            Intent intent = new Intent();
            intent.putExtra("myposition", position);
            Bundle extras = new Bundle();
            extras.putSerializable("groupingdata", event);
            intent.putExtras(extras);
            intent.putExtra("delete_edit", false);
            setResult(RESULT_OK, intent);
            finish();
            showAdIfDue("full_delete", "full_delete_interval");
        } else finish();
    }
}
