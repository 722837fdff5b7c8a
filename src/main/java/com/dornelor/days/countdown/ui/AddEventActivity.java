/*
 * Screen for creating a countdown event or editing an existing DaysMatter record. In add mode,
 * onCreate builds a new record for today with the default group, no repeat and five default
 * reminders stored as JSON; in edit mode it loads the record passed in the intent. Tapping a row
 * opens a dialog or a child screen, and each result is written straight into the single eventItem.
 * saveEvent persists that record through DaysMatterDao, broadcasts it to AlarmReceiver, and then
 * either notifies a home-screen widget provider or returns RESULT_OK. All dialogs share one dialog
 * field, so each listener dismisses whichever dialog was shown last.
 */
package com.dornelor.days.countdown.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.CountdownAdapter;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.service.AlarmReceiver;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.widget.MyAppWidgetProvider;
import com.dornelor.days.countdown.widget.MyAppWidgetProvider2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加或编辑事件
 */
public class AddEventActivity extends BaseActivity implements View.OnClickListener {

   /**
    * Each view field below is assigned by the AddEventActivity_ViewBinding constructor from the id
    * in its annotation, and stays null until that binding has run.
    */
   @BindView(R.id.title_left)
   FrameLayout title_left;
    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;
   @BindView(R.id.title_name)
   TextView title_name;
   @BindView(R.id.group_fl)
   FrameLayout group_fl;
   @BindView(R.id.edittext)
   EditText edittext;
   @BindView(R.id.target_time_fl)
   FrameLayout target_time_fl;
   @BindView(R.id.target_time_textview)
   TextView target_time_textview;
   @BindView(R.id.topping_switch)
   ImageView topping_switch;
   @BindView(R.id.topping_fl)
   FrameLayout topping_fl;
   @BindView(R.id.repeat_fl)
   FrameLayout repeat_fl;
   @BindView(R.id.remind_fl)
   FrameLayout remind_fl;
   @BindView(R.id.setbj_fl)
   FrameLayout setbj_fl;
   @BindView(R.id.save)
   TextView save;
   @BindView(R.id.group_name)
   TextView group_name;
   @BindView(R.id.repeat_tip)
   TextView repeat_tip;

    /**
     * Set only in add mode, where it supplies the initial date.
     */
    private  Calendar today;

    /**
     * Starts false in add mode and as the event's flag in edit mode or on import, and flips on
     * each tap of topping_fl.
     */
    private  boolean topping =false;
    /**
     * Title as typed, kept current by the TextWatcher from onCreate and read by saveEvent. In add
     * mode it stays null until the user types, so the new record starts with a null title.
     */
    private  String eventName;
    /**
     * One-based month (1 to 12), unlike Calendar.MONTH and DatePicker.getMonth(), which both count
     * from zero.
     */
    private  int month;
    private  int dayOfMonth;
    private  int year;
    /**
     * Calendar weekday constant; assigned only in add mode and used there to derive weekName.
     */
    private  int dayOfWeek;
    private  String weekName;

    /**
     * Default reminder list, built only in add mode and stored on eventItem as JSON.
     */
    private List<DaysMatter.Reminder> reminders;
    private  boolean isAddMode;    //true ：表示新增事件  false  ：编辑事件
    private  DaysMatter eventItem;
    /**
     * The one dialog currently shown; every show* method reassigns it, and every listener
     * dismisses through this field.
     */
    private  AlertDialog dialog;

    /**
     * Set from the "addWidget" extra; createIntent never sets it, so it is true only for widget
     * launches.
     */
    private  boolean fromWidget;
    /**
     * Set once an existing event is picked from the import list; saveEvent in add mode then
     * updates that record instead of inserting a new one.
     */
    private  boolean fromImport;
    private String action; //桌面小部件的action
    private  int appWidgetId;//桌面小部件id

    /**
     * Created only in add mode.
     */
    private Gson gson;

    /**
     * Passes the mode under "addevent" and the event under "groupingdata". In add mode eventItem
     * may be null, because onCreate ignores the extra then.
     */
    public static Intent createIntent(Context context, boolean isAddMode, DaysMatter eventItem) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra("addevent", isAddMode);
        Bundle bundle=new Bundle();
        bundle.putSerializable("groupingdata", eventItem);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_addevent);


        // A missing extra defaults to add mode.
        isAddMode=getIntent().getBooleanExtra("addevent",true);
        fromWidget=getIntent().getBooleanExtra("addWidget",false);

        appWidgetId=getIntent().getIntExtra("appWidgetId",0);
        action=getIntent().getStringExtra("action");

        // initViews reads isAddMode for the title text, so it must run after the extras are read.
        initViews();
        bindClickListeners();

        if (isAddMode){                      //新增事件
            today=Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            year=today.get(Calendar.YEAR);
            month=today.get(Calendar.MONTH) + 1;
            dayOfMonth=today.get(Calendar.DAY_OF_MONTH);
            dayOfWeek=today.get(Calendar.DAY_OF_WEEK);
            weekName= DateUtils.weekdayName(dayOfWeek);

            eventItem=new DaysMatter();
            // eventName is still null at this point; saveEvent writes the real title later.
            eventItem.setTitle(eventName);
            eventItem.setWeek(weekName);
            eventItem.setYear(year);
            eventItem.setMonth(month);
            eventItem.setDay(dayOfMonth);
            eventItem.setGroup(getString(R.string.all));        //默认分组
            eventItem.setTopped(false);
            eventItem.setRepeat(0);                //默认不重复
            eventItem.setHasBackground(false);     //默认无背景图
            eventItem.setBackground("default_background");       //默认背景图名称

            reminders=new ArrayList<>();
            // Reminder is an inner class, so each instance needs an enclosing DaysMatter; a
            // throwaway one is created for every reminder.
            DaysMatter.Reminder reminder=new DaysMatter().new Reminder();
            // The five defaults are 8:00 on the day and 9:00 for the other four; the first three
            // are enabled and the last two disabled.
            reminder.setHour(8);
            reminder.setMinute(0);
            reminder.setEnabled(true);
            reminder.setText(getString(R.string.theday));
            reminders.add(reminder);

            DaysMatter.Reminder reminder2=new DaysMatter().new Reminder();
            reminder2.setHour(9);
            reminder2.setMinute(0);
            reminder2.setEnabled(true);
            reminder2.setText(getString(R.string.adaybefore));
            reminders.add(reminder2);

            DaysMatter.Reminder reminder3=new DaysMatter().new Reminder();
            reminder3.setHour(9);
            reminder3.setMinute(0);
            reminder3.setEnabled(true);
            reminder3.setText(getString(R.string.threeday));
            reminders.add(reminder3);

            DaysMatter.Reminder reminder4=new DaysMatter().new Reminder();
            reminder4.setHour(9);
            reminder4.setMinute(0);
            reminder4.setEnabled(false);
            reminder4.setText(getString(R.string.fiveday));
            reminders.add(reminder4);

            DaysMatter.Reminder reminder5=new DaysMatter().new Reminder();
            reminder5.setHour(9);
            reminder5.setMinute(0);
            reminder5.setEnabled(false);
            reminder5.setText(getString(R.string.weekday));
            reminders.add(reminder5);

            gson=new Gson();
            // This JSON string is what RemindActivity receives through the "groupingremind" extra.
            String prefschedule=gson.toJson(reminders);
            eventItem.setRemind(prefschedule);
        }else {                               //编辑事件
            // Edit mode requires the "groupingdata" extra. A null record would fail at getTitle on
            // the next line.
            eventItem= (DaysMatter) getIntent().getSerializableExtra("groupingdata");
            eventName=eventItem.getTitle();
            // This runs before the TextWatcher is attached, so it does not fire the watcher;
            // eventName was already set on the line above.
            edittext.setText(eventName);
            weekName=eventItem.getWeek();
            month=eventItem.getMonth();
            dayOfMonth=eventItem.getDay();
            year=eventItem.getYear();
            topping=eventItem.isTopped();
            topping_switch.setImageResource(topping? R.mipmap.on: R.mipmap.off);
        }

        // The format arguments are, in order: weekday name, month name, day of month, year.
        String day_time=String.format(getResources().getString(R.string.day_time),weekName, DateUtils.monthName(month), dayOfMonth,year);
        target_time_textview.setText(day_time);
        group_name.setText(eventItem.getGroup());

        updateRepeatTip(eventItem.getRepeat());

        // On a widget launch, the choice dialog is offered only if at least one event already
        // exists. With none stored, the screen stays a plain add form.
        if (fromWidget){                           //桌面小部件入口
           int  size=DaysMatterDao.countAll(this);     // 事件数量
            Log.e("chfq","=="+"size=="+size);
            if (size >0){
                showWidgetDialog();              //如果有事件，才显示选择事件的弹窗
            }
            // This runs whether or not the dialog was shown.
            MyApp.getInstance().finishAllActivities(this);
        }

        // Attached after the initial setText, so only later edits update eventName, including the
        // text set when an event is imported.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                eventName=s.toString();
            }
        });

    }

    private void initViews() {
        title_left_iv.setImageResource(R.mipmap.back);
        // Add mode shows the "add event" title, and edit mode shows the settings title.
        title_name.setText(isAddMode? getString(R.string.addevent):getString(R.string.setting));
    }


    private void bindClickListeners() {
        title_left.setOnClickListener(this);
        group_fl.setOnClickListener(this);
        target_time_fl.setOnClickListener(this);
        topping_fl.setOnClickListener(this);
        repeat_fl.setOnClickListener(this);
        remind_fl.setOnClickListener(this);
        setbj_fl.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes 1 (background), 2 (reminders) and 3 (group) are matched in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.title_left:                             // 返回
                 onBackPressed();
                 break;
            case R.id.group_fl:                             // 分组
                Intent groupingIntent=new Intent(AddEventActivity.this, GroupActivity.class);
                groupingIntent.putExtra("groupingname",eventItem.getGroup());
                groupingIntent.putExtra("groupingnameadd",false);
                startActivityForResult(groupingIntent,3);
                break;
            case R.id.target_time_fl:                           // 设置时间
                showDatePicker();
                break;
            case R.id.topping_fl:                           // 置顶开关
                if(topping){
                    topping=false;
                    topping_switch.setImageResource(R.mipmap.off);
                }else {
                    topping=true;
                    topping_switch.setImageResource(R.mipmap.on);
                }
                // The change goes into eventItem at once, but it is stored only when saveEvent
                // runs.
                eventItem.setTopped(topping);
                break;
            case R.id.repeat_fl:                            // 重复
                 showRepeatDialog();
                break;
            case R.id.remind_fl:                            // 提醒
                Intent remindIntent=new Intent(AddEventActivity.this, RemindActivity.class);
                remindIntent.putExtra("groupingremind",eventItem.getRemind());
                startActivityForResult(remindIntent,2);
                break;
            case R.id.setbj_fl:                           // 设置背景
                 Intent wallpaperIntent=new Intent(AddEventActivity.this,SelectionBackgroundActivity.class);
                wallpaperIntent.putExtra("pictureFileName",eventItem.getBackground());
                startActivityForResult(wallpaperIntent,1);
                break;
            case R.id.save:                                  // 保存
                  saveEvent();
                break;
        }
    }

    /**
     * Add mode refuses an empty title. Edit mode with an empty title keeps the record's previous
     * title. Every successful path stores the record, broadcasts it to AlarmReceiver and finishes
     * the activity.
     */
    private void saveEvent() {
        if (isAddMode){                            //新增
            // A blank title shows a toast and leaves the screen open, with nothing stored.
            if (eventName==null || eventName.isEmpty()){
                Toast.makeText(this, getString(R.string.input_title), Toast.LENGTH_SHORT).show();
                return;
            }
            eventItem.setTitle(eventName);
            // clearToppings runs before the record is written, so this record's topped flag is
            // saved after it.
            if (eventItem.isTopped()) {
                DaysMatterDao.clearToppings(this);
            }
            // After an import, eventItem is the existing record, so it is updated rather than
            // inserted again.
            if (fromImport){
                DaysMatterDao.update(AddEventActivity.this,eventItem);
            }else {
                DaysMatterDao.insert(AddEventActivity.this,eventItem);
            }

            // AlarmReceiver gets the whole serialized event under "groupingdata".
            Intent alarmIntent = new Intent(AddEventActivity.this, AlarmReceiver.class);
            Bundle groupingdata=new Bundle();
            groupingdata.putSerializable("groupingdata",eventItem);
            alarmIntent.putExtras(groupingdata);
            sendBroadcast(alarmIntent);

            if (fromWidget){
                Intent intent=null;
                // The action is compared exactly. A null or different action goes to
                // MyAppWidgetProvider, and only this one string goes to MyAppWidgetProvider2.
                if (TextUtils.equals("com.example.joy.action.CHANGE_IMAGE2",action)){
                    intent=new Intent(AddEventActivity.this, MyAppWidgetProvider2.class);
                }else {
                    intent=new Intent(AddEventActivity.this, MyAppWidgetProvider.class);
                }
                intent.setAction(action);
                intent.putExtra("appWidgetId",appWidgetId);
                intent.putExtra("groupid",eventItem.getMatterId());
                sendBroadcast(intent);
            }else {
                // The non-widget add path returns RESULT_OK without a data intent, unlike the edit
                // paths.
                setResult(RESULT_OK);
            }

            finish();

            showAdIfDue("full_return","full_return_interval");

        }else {                                     //编辑
            // An empty field in edit mode leaves the stored title unchanged and saves every other
            // change.
            if (eventName==null || eventName.isEmpty()){
                if (eventItem.isTopped()) {
                    DaysMatterDao.clearToppings(this);
                }
                DaysMatterDao.update(AddEventActivity.this,eventItem);
                Intent intent=new Intent();
                Bundle groupingdata=new Bundle();
                groupingdata.putSerializable("groupingdata",eventItem);
                intent.putExtras(groupingdata);

                Intent alarmIntent = new Intent(AddEventActivity.this, AlarmReceiver.class);
                alarmIntent.putExtras(groupingdata);
                sendBroadcast(alarmIntent);

                // The caller gets the updated record back under "groupingdata".
                setResult(RESULT_OK,intent);
                finish();
                return;
            }
            eventItem.setTitle(eventName);
            if (eventItem.isTopped()) {
                DaysMatterDao.clearToppings(this);
            }
            DaysMatterDao.update(AddEventActivity.this,eventItem);
            Intent intent=new Intent();
            Bundle groupingdata=new Bundle();
            groupingdata.putSerializable("groupingdata",eventItem);
            intent.putExtras(groupingdata);

            Intent alarmIntent = new Intent(AddEventActivity.this, AlarmReceiver.class);
            alarmIntent.putExtras(groupingdata);
            sendBroadcast(alarmIntent);

            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Shows a date picker. Confirming writes day, month, year and weekday into both the label and
     * eventItem; cancelling changes nothing.
     */
    private void showDatePicker(){
        View datePickerDialog=View.inflate(this,R.layout.datepicker_dialog,null);
        TextView determine= (TextView) datePickerDialog.findViewById(R.id.security_good_tit);
        TextView cancel= (TextView) datePickerDialog.findViewById(R.id.security_bad_tit);
        final DatePicker picker= (DatePicker) datePickerDialog.findViewById(R.id.date_picker);
        // This must run before the dialog is shown, so the tinted dividers appear on first
        // display.
        tintNumberPickers(picker);
        determine.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                year=picker.getYear();
                // getMonth() counts from zero: picking March returns 2, which is stored as 3 and
                // passed back as 2 to Calendar.set below.
                month=picker.getMonth()+1;
                dayOfMonth=picker.getDayOfMonth();

                // Only the date fields are set; the current time of day is kept but never read,
                // because only DAY_OF_WEEK is used.
                Calendar pickedDate=Calendar.getInstance();
                pickedDate.set(year,month-1,dayOfMonth);
                String day_time=String.format(getResources().getString(R.string.day_time), DateUtils.weekdayName(pickedDate.get(Calendar.DAY_OF_WEEK)), DateUtils.monthName(month),dayOfMonth,year);
                target_time_textview.setText(day_time);
                eventItem.setDay(dayOfMonth);
                eventItem.setMonth(month);
                eventItem.setYear(year);
                // The weekday is recomputed from the picked date, so the stored week name matches
                // the new day.
                eventItem.setWeek(DateUtils.weekdayName(pickedDate.get(Calendar.DAY_OF_WEEK)));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // The custom layout is set after show(), so it replaces the content the dialog installs
        // when it is first shown.
        dialog.show();
        dialog.setContentView(datePickerDialog);
         hookDialogDismiss(dialog);
    }


    /**
     * Offers five repeat modes, coded 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly. Each choice
     * is written into eventItem and the tip label.
     */
    private void showRepeatDialog(){
        View repeatDialog=View.inflate(this,R.layout.repeat_dialog,null);
        FrameLayout no_repeat= (FrameLayout) repeatDialog.findViewById(R.id.no_repeat);
        ImageView norepeat_iv= (ImageView) repeatDialog.findViewById(R.id.no_repeat_iv);
        FrameLayout everyday_repeat= (FrameLayout) repeatDialog.findViewById(R.id.everyday_repeat);
        ImageView everyday_repeat_iv= (ImageView) repeatDialog.findViewById(R.id.everyday_repeat_iv);
        FrameLayout everyweek_repeat= (FrameLayout) repeatDialog.findViewById(R.id.everyweek_repeat);
        ImageView everyweek_repeat_iv= (ImageView) repeatDialog.findViewById(R.id.everyweek_repeat_iv);
        FrameLayout everymonth_repeat= (FrameLayout) repeatDialog.findViewById(R.id.everymonth_repeat);
        ImageView everymonth_repeat_iv= (ImageView) repeatDialog.findViewById(R.id.everymonth_repeat_iv);
        FrameLayout everyyear_repeat= (FrameLayout) repeatDialog.findViewById(R.id.everyyear_repeat);
        ImageView everyyear_repeat_iv= (ImageView) repeatDialog.findViewById(R.id.everyyear_repeat_iv);

        int repeat=eventItem.getRepeat();
        // A code outside 0 to 4 shows no check mark.
        if (repeat ==0){
            norepeat_iv.setVisibility(View.VISIBLE);
         }else if (repeat ==1){
            everyday_repeat_iv.setVisibility(View.VISIBLE);
        }else if (repeat ==2){
            everyweek_repeat_iv.setVisibility(View.VISIBLE);
        }else if (repeat ==3){
            everymonth_repeat_iv.setVisibility(View.VISIBLE);
        }else if (repeat ==4){
            everyyear_repeat_iv.setVisibility(View.VISIBLE);
        }



        no_repeat.setOnClickListener(new View.OnClickListener() {                         //不重复
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventItem.setRepeat(0);
                updateRepeatTip(0);
            }
        });
        everyday_repeat.setOnClickListener(new View.OnClickListener() {                   //每天
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventItem.setRepeat(1);
                updateRepeatTip(1);
            }
        });
        everyweek_repeat.setOnClickListener(new View.OnClickListener() {                  //每周
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventItem.setRepeat(2);
                updateRepeatTip(2);
            }
        });
        everymonth_repeat.setOnClickListener(new View.OnClickListener() {                    //每月
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventItem.setRepeat(3);
                updateRepeatTip(3);
            }
        });
        everyyear_repeat.setOnClickListener(new View.OnClickListener() {                    //每年
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventItem.setRepeat(4);
                updateRepeatTip(4);
            }
        });

        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(repeatDialog);
        hookDialogDismiss(dialog);
    }

    /**
     * Maps the same repeat codes to their labels; any other value leaves the current text
     * unchanged.
     */
    private void updateRepeatTip(int repeat){

        if (repeat ==0){
            repeat_tip.setText(getString(R.string.no_repeat));
         }else if (repeat ==1){
            repeat_tip.setText(getString(R.string.everyday_repeat));
        }else if (repeat ==2){
            repeat_tip.setText(getString(R.string.everyweek_repeat));
        }else if (repeat ==3){
            repeat_tip.setText(getString(R.string.everymonth_repeat));
        }else if (repeat ==4){
            repeat_tip.setText(getString(R.string.everyyear_repeat));
        }
    }

    /**
     * Shown on widget launch. The first row closes the dialog and keeps the empty add form; the
     * second row opens the import list.
     */
    private  void showWidgetDialog(){
        View widgetDialog=View.inflate(this,R.layout.add_widget_dialog,null);
        // These ids are reused in this layout, and here they mean "new event" and "import".
        FrameLayout no_repeat= (FrameLayout) widgetDialog.findViewById(R.id.no_repeat);
        FrameLayout everyday_repeat= (FrameLayout) widgetDialog.findViewById(R.id.everyday_repeat);

        no_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        everyday_repeat.setOnClickListener(new View.OnClickListener() {                   //导入已有事件
            @Override
            public void onClick(View v) {
                // Dismiss comes first, because showImportDialog replaces the dialog field with the
                // new dialog.
                dialog.dismiss();
                showImportDialog();
            }
        });

        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(widgetDialog);
        hookDialogDismiss(dialog);
    }

    private void showImportDialog(){
        View importDialog=View.inflate(this,R.layout.import_dialog,null);
        ListView listview= (ListView) importDialog.findViewById(R.id.listview);

        // Lists events from the group named by the "all" string. The final list is shared with the
        // click listener, so list positions index straight into it.
        final List<DaysMatter> matters=DaysMatterDao.queryByGroup(this,getString(R.string.all));
        CountdownAdapter countdownAdapter=new CountdownAdapter(this,matters);
        listview.setAdapter(countdownAdapter);

        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(importDialog);
        hookDialogDismiss(dialog);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The picked record replaces eventItem, so every later edit and save applies to
                // it. Mode stays add, and fromImport turns the insert into an update.
                fromImport=true;
                eventItem=matters.get(position);
                eventName=eventItem.getTitle();
                // This setText fires the TextWatcher, which stores the same title in eventName.
                edittext.setText(eventName);
                weekName=eventItem.getWeek();
                month=eventItem.getMonth();
                dayOfMonth=eventItem.getDay();
                year=eventItem.getYear();
                topping=eventItem.isTopped();
                topping_switch.setImageResource(topping? R.mipmap.on: R.mipmap.off);

                String day_time=String.format(getResources().getString(R.string.day_time),weekName, DateUtils.monthName(month), dayOfMonth,year);
                target_time_textview.setText(day_time);
                group_name.setText(eventItem.getGroup());
                updateRepeatTip(eventItem.getRepeat());
            }
        });
    }



    /**
     * Recolors the selection dividers of the date picker's spinners by setting NumberPicker's
     * mSelectionDivider field through reflection.
     */
    private void tintNumberPickers(DatePicker datePicker) {
        // The casts require this nesting: the picker's first child holds a layout whose children
        // are all NumberPickers.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            // Field names are scanned on every spinner, and the loop stops at the first match.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();

            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {// mSelectionDivider为分隔线属性
                    pf.setAccessible(true);
                    // A failed set only prints the stack trace and leaves that spinner's divider
                    // as it was.
                    try {
                        pf.set(picker, new ColorDrawable(ContextCompat.getColor(this, R.color.A1)));                  //设置分隔线颜色
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Each branch needs RESULT_OK and non-null data; otherwise eventItem is left as it was.
         if (requestCode==1 && resultCode==RESULT_OK) {   //背景图片
            if (data!=null) {
                String pictureFileName=data.getStringExtra("pictureFileName");
                eventItem.setBackground(pictureFileName);
                // The literal is compared first, so a null file name counts as a custom background
                // and sets hasBackground to true.
                if ("default_background".equals(pictureFileName)){
                    eventItem.setHasBackground(false);
                }else {
                    eventItem.setHasBackground(true);
                }
             }
        }else if (requestCode==2 && resultCode==RESULT_OK) {     //提醒
            if (data!=null) {
                Log.e("chfq","==提醒onActivityResult==");
                String groupingremind=data.getStringExtra("groupingremind");
                // The returned JSON replaces the whole reminder list.
                eventItem.setRemind(groupingremind);
            }
        }else if (requestCode==3 && resultCode==RESULT_OK) {     //分组
            if (data!=null) {
               Log.e("chfq","==分组onActivityResult=="+data.getStringExtra("groupingname"));
                // The label is refreshed from eventItem so it shows exactly the stored group name.
                eventItem.setGroup(data.getStringExtra("groupingname"));
                group_name.setText(eventItem.getGroup());
            }
         }

    }


    /**
     * Back never finishes directly; it always asks whether to save first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private  void  showExitDialog(){
        View exitDialog=View.inflate(this,R.layout.addeventexit_dialog,null);
        TextView saveButton= (TextView) exitDialog.findViewById(R.id.dialog_ok);
        TextView discardButton= (TextView) exitDialog.findViewById(R.id.dialog_cancel);

        saveButton.setOnClickListener(new View.OnClickListener() {            // 保存
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In add mode with an empty title, saveEvent only shows a toast. This dialog is
                // already gone, so the user stays on the form.
                saveEvent();
            }
        });
        discardButton.setOnClickListener(new View.OnClickListener() {           //不保存
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaves without storing anything. Changes already written into eventItem are
                // dropped with the activity.
                finish();
            }
        });
        exitDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {           //返回
            @Override
            public void onClick(View v) {
                // Keeps the user on the form.
                dialog.dismiss();
            }
        });

        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(exitDialog);
    }

}
