/*
 * Shows the countdown list for the selected group and runs the home screen's title bar, launch
 * dialogs and animated ad overlay. refreshEvents is the one path from storage to screen: it
 * queries DaysMatterDao for groupName, reorders with sortEvents when sortType is nonzero, toggles
 * the empty page, and hands the list to the adapter. groupName and sortType are read from
 * preferences in onCreate. Whenever the grouping list or sort dialog changes one of them, it is
 * written back and refreshEvents runs. All dialogs share the single dialog field, and the ad
 * overlay's delayed steps run through handler, which onBackPressed and onDestroy cancel.
 */
package com.dornelor.days.countdown.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.client.AndroidSdk;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.GroupingListAdapter;
import com.dornelor.days.countdown.adapter.MainRecyclerViewAdapter;
import com.dornelor.days.countdown.adapter.ViewPagerAdapter;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.ImageLoader;
import com.dornelor.days.countdown.util.MarketUtils;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_left)
    FrameLayout title_left;

    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;

    @BindView(R.id.title_name_ll)
    LinearLayout title_name_ll;

    @BindView(R.id.title_name)
    TextView title_name;

    @BindView(R.id.title_name_iv)
    ImageView title_name_iv;

    @BindView(R.id.title_ad)
    FrameLayout title_ad;

    @BindView(R.id.title_ad_iv)
    LottieAnimationView title_ad_iv;

    @BindView(R.id.main_ad_full)
    LottieAnimationView main_ad_full;

    @BindView(R.id.main_ad_full_fl)
    FrameLayout main_ad_full_fl;

    @BindView(R.id.title_right)
    FrameLayout title_right;

    @BindView(R.id.title_right_iv)
    ImageView title_right_iv;

    @BindView(R.id.grouping_listview_fl)
    LinearLayout grouping_listview_fl;

    @BindView(R.id.grouping_listview)
    ListView grouping_listview;

    @BindView(R.id.grouping_add)
    TextView grouping_add;

    @BindView(R.id.more_recyclerView)
    RecyclerView more_recyclerView;

    @BindView(R.id.main_add)
    FrameLayout main_add;

    @BindView(R.id.defect_page)
    LinearLayout defect_page;

    /**
     * Holds whichever dialog was created last; each show method overwrites it, and the button
     * listeners read it at click time, so they dismiss the most recently created dialog.
     */
    private AlertDialog dialog;

    /**
     * Group label passed to DaysMatterDao.queryByGroup; it defaults to the R.string.all text and
     * is persisted under maingroupselect.
     */
    private String groupName;

    /**
     * Created the first time the grouping list opens and reused with updateData on later openings.
     */
    private GroupingListAdapter groupAdapter;

    /**
     * 0 keeps the DAO's order and 1 applies sortEvents; it is persisted under sort. Any nonzero
     * value triggers sorting in refreshEvents, but the sort dialog marks only 0 or 1.
     */
    private int sortType;

    private Handler handler;

    /**
     * List currently shown by eventAdapter; refreshEvents replaces it, while onActivityResult
     * edits it in place by position.
     */
    private List<DaysMatter> events;

    private MainRecyclerViewAdapter eventAdapter;

    /**
     * Scratch slots for sortEvents, overwritten on every pairwise comparison and not read anywhere
     * else.
     */
    private DaysMatter eventA;

    private DaysMatter eventB;

    private int distanceA;

    private int distanceB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        bindClickListeners();

        // Both preferences must be loaded before refreshEvents, which filters by groupName and
        // sorts by sortType.
        groupName = PrefsUtils.getString(this, "maingroupselect", getString(R.string.all));
        sortType = PrefsUtils.getInt(this, "sort", 0);

        refreshEvents();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        more_recyclerView.setNestedScrollingEnabled(false);
        more_recyclerView.setLayoutManager(linearLayoutManager);

        // At most one launch dialog appears: a pending update flagged by MyApp wins, then the
        // one-time guide, and only otherwise the rate prompt.
        if (PrefsUtils.getBoolean(MainActivity.this, "isAppUpdate", false)) {
            showUpdateDialog();
        } else if (PrefsUtils.getBoolean(MainActivity.this, "guide_flag", true)) {
            // The flag is cleared before the guide is shown, so the guide appears once even if the
            // app is closed partway through it.
            PrefsUtils.putValue(this, "guide_flag", false);
            showGuideDialog();
        } else {
            // isComment counts only launches that pass the update and guide checks, and it is read
            // before incrementing. Stored values 0 and 1 show nothing; 2 through 5 show the rate
            // prompt unless isHasComment is set. The prompt can therefore appear on the third to
            // sixth such launch, and the counter keeps growing past 5.
            int launchCount = PrefsUtils.getInt(MainActivity.this, "isComment", 0);
            boolean isHasComment = PrefsUtils.getBoolean(MainActivity.this, "isHasComment", false);
            if (launchCount > 1 && launchCount <= 5 && !isHasComment) {
                showRateDialog();
            }
            launchCount += 1;
            PrefsUtils.putValue(MainActivity.this, "isComment", launchCount);
        }

        // The title badge loops its animation from onCreate on; onPause and onDestroy handle only
        // the full overlay, not this view.
        title_ad_iv.setImageAssetsFolder("images/");
        title_ad_iv.setAnimation("data.json");
        title_ad_iv.loop(true);
        title_ad_iv.playAnimation();

    }

    /**
     * This creates the handler for the delayed ad steps and sets the title bar icons. It must run
     * before any click reaches onClick, because the title_ad case posts to the handler.
     */
    private void initViews() {
        handler = new Handler();

        title_left_iv.setImageResource(R.mipmap.title_setting);

        title_name.setText(getString(R.string.app_name));

        title_right.setVisibility(View.VISIBLE);
        title_right_iv.setImageResource(R.mipmap.title_sort);

        title_name_iv.setVisibility(View.VISIBLE);
        title_name_iv.setImageResource(R.mipmap.title_open);

        title_ad.setVisibility(View.VISIBLE);
    }

    /**
     * Sends every tappable view on the screen to onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        title_left.setOnClickListener(this);
        title_name_ll.setOnClickListener(this);
        title_ad.setOnClickListener(this);
        title_right.setOnClickListener(this);
        grouping_listview_fl.setOnClickListener(this);
        grouping_add.setOnClickListener(this);
        main_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                // Request code 6 makes onActivityResult reload the list when settings return
                // RESULT_OK.
                startActivityForResult(intent, 6);
                break;
            case R.id.title_name_ll:
                showGroupingList();
                // title_name_iv shows title_close while the grouping list is open; every path that
                // hides the list sets it back to title_open.
                title_name_iv.setImageResource(R.mipmap.title_close);
                break;
            case R.id.title_ad:
                // A badge tap shows the full animation at half scale and schedules hideAdRunnable.
                // A tap at 0 s calls the full ad at 3.0 s and hides the overlay at 3.5 s, unless
                // back is pressed first.
                main_ad_full_fl.setVisibility(View.VISIBLE);
                main_ad_full.setImageAssetsFolder("images/");
                main_ad_full.setAnimation("data.json");
                main_ad_full.loop(true);
                main_ad_full.setScale(0.5f);
                main_ad_full.playAnimation();
                handler.postDelayed(hideAdRunnable, 3000L);
                break;
            case R.id.title_right:
                showSortDialog();
                break;
            case R.id.grouping_listview_fl:
                // Taps on the container outside the list rows close the dropdown.
                grouping_listview_fl.setVisibility(View.GONE);
                title_name_iv.setImageResource(R.mipmap.title_open);
                break;
            case R.id.grouping_add:
                Intent groupIntent = new Intent(MainActivity.this, GroupActivity.class);
                groupIntent.putExtra("groupingnameadd", true);
                // Launched with startActivity rather than a request code, so its return does not
                // pass through onActivityResult; the dropdown closes at once.
                startActivity(groupIntent);

                grouping_listview_fl.setVisibility(View.GONE);
                title_name_iv.setImageResource(R.mipmap.title_open);
                break;
            case R.id.main_add:
                // Request code 4 ties the add screen's RESULT_OK to a full reload in
                // onActivityResult.
                startActivityForResult(AddEventActivity.createIntent(this, true, null), 4);
                break;
            default:
                break;
        }
    }

    /**
     * Kept in a field so that onBackPressed can remove exactly this pending callback before it
     * fires.
     */
    private Runnable hideAdRunnable = new Runnable() {
        @Override
        public void run() {
            hideFullAd();
        }
    };

    /**
     * Asks AndroidSdk for the full ad with the gift tag, then waits 500 ms before stopping and
     * hiding the overlay. That inner runnable is anonymous, so only onDestroy's
     * removeCallbacksAndMessages can cancel it.
     */
    private void hideFullAd() {
        AndroidSdk.showFullAd("gift");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_ad_full.cancelAnimation();
                main_ad_full_fl.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * A checkmark shows the current sortType. Picking an option dismisses the dialog, saves the
     * choice under sort and reloads through refreshEvents.
     */
    private void showSortDialog() {
        View view = View.inflate(this, R.layout.sort_dialog, null);
        FrameLayout no_repeat = (FrameLayout) view.findViewById(R.id.no_repeat);
        ImageView no_repeat_iv = (ImageView) view.findViewById(R.id.no_repeat_iv);
        FrameLayout everyday_repeat = (FrameLayout) view.findViewById(R.id.everyday_repeat);
        ImageView everyday_repeat_iv = (ImageView) view.findViewById(R.id.everyday_repeat_iv);

        if (sortType == 0) {
            no_repeat_iv.setVisibility(View.VISIBLE);
        } else if (sortType == 1) {
            everyday_repeat_iv.setVisibility(View.VISIBLE);
        }

        no_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sortType = 0;
                PrefsUtils.putValue(MainActivity.this, "sort", 0);
                refreshEvents();
            }
        });

        everyday_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sortType = 1;
                PrefsUtils.putValue(MainActivity.this, "sort", 1);
                refreshEvents();
            }
        });

        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier; the other dialogs follow the
        // same order.
        dialog = new AlertDialog.Builder(MainActivity.this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
        hookDialogDismiss(dialog);
    }

    private void showGroupingList() {
        grouping_listview_fl.setVisibility(View.VISIBLE);
        // Scrolls back to the first row on every opening.
        grouping_listview.setSelection(0);

        // Reread from preferences each time the dropdown opens, so groups added on another screen
        // appear.
        final List<String> groups = PrefsUtils.getList(this, "group");
        if (groupAdapter == null) {
            groupAdapter = new GroupingListAdapter(MainActivity.this, groups, groupName);
            grouping_listview.setAdapter(groupAdapter);
        } else {
            groupAdapter.updateData(groups, groupName);
        }

        // The listener is replaced on each opening, so index i refers to the groups list just
        // loaded, the same list handed to the adapter.
        grouping_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                groupName = groups.get(i);
                PrefsUtils.putValue(MainActivity.this, "maingroupselect", groupName);

                grouping_listview_fl.setVisibility(View.GONE);
                title_name_iv.setImageResource(R.mipmap.title_open);
                refreshEvents();
            }
        });
    }

    private void refreshEvents() {
        // Every call requeries the DAO, so in-memory edits made by onActivityResult are replaced
        // by stored data.
        events = DaysMatterDao.queryByGroup(this, groupName);

        if (sortType != 0) {
            events = sortEvents(events);
        }
        // Runs after loading and sorting because it reads the final events list.
        updateEmptyView();

        // The adapter is created on the first call and receives each later list through setItems.
        if (eventAdapter != null) {
            eventAdapter.setItems(events);
        } else {
            eventAdapter = new MainRecyclerViewAdapter(this, events);
            more_recyclerView.setAdapter(eventAdapter);
        }
    }

    /**
     * Shows defect_page only when the list is empty, for example after choosing a group with no
     * events or deleting its last one.
     */
    private void updateEmptyView() {
        if (events.size() > 0) {
            defect_page.setVisibility(View.GONE);
        } else {
            defect_page.setVisibility(View.VISIBLE);
        }
    }

    // Reorders the list by the days between today and each event, a topped first item staying first
    private List<DaysMatter> sortEvents(List<DaysMatter> events) {
        int i, j;

        // Only the first element's isTopped flag is checked; when it is set the loops start at 1,
        // so position 0 is never compared. Topped items further down are sorted like any other.
        // The list is reordered in place and the same instance is returned.
        for (i = events.size() > 0 && events.get(0).isTopped() ? 1 : 0; i < events.size(); i++) {
            // Each pass leaves at position i the entry that should come first among i to the end.
            // Example: distances 3, -1, 0, -4 become 0, 3, -1, -4, meaning today first, then
            // upcoming events nearest first, then past events most recent first.
            for (j = i + 1; j < events.size(); j++) {

                eventA = events.get(i);
                eventB = events.get(j);
                distanceA = DateUtils.daysUntil(eventA.getYear(), eventA.getMonth(), eventA.getDay());
                distanceB = DateUtils.daysUntil(eventB.getYear(), eventB.getMonth(), eventB.getDay());
                // For each pair i < j: if neither has passed, they swap when A is further (5 and 2
                // become 2 and 5). If only A has passed, they swap. If both have passed, they swap
                // when |A| > |B|, so past events follow the upcoming ones.
                if (distanceA >= 0 && distanceB >= 0) {
                    if (distanceA > distanceB) {
                        events.set(i, eventB);
                        events.set(j, eventA);
                    }
                } else {
                    if (distanceB >= 0) {
                        events.set(i, eventB);
                        events.set(j, eventA);
                    } else if (distanceA < 0) {
                        if (Math.abs(distanceA) > Math.abs(distanceB)) {
                            events.set(i, eventB);
                            events.set(j, eventA);
                        }
                    }
                }

            }
        }
        return events;
    }

    @Override
    public void onBackPressed() {
        // While the full overlay is up, back removes hideAdRunnable, so showFullAd is not called
        // if it has not fired yet, and the overlay is hidden instead of the exit prompt appearing.
        if (main_ad_full_fl.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideAdRunnable);
            main_ad_full.cancelAnimation();
            main_ad_full_fl.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }
    }

    /**
     * Set in onPause so that onResume resumes the overlay animation only after a real pause, not
     * on the first resume after onCreate.
     */
    private boolean paused;

    @Override
    protected void onResume() {
        super.onResume();

        if (paused) {
            paused = false;
            if (main_ad_full != null) {
                main_ad_full.resumeAnimation();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (main_ad_full != null) {
            main_ad_full.pauseAnimation();
        }
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (main_ad_full != null) {
            main_ad_full.cancelAnimation();
        }
        // Drops every pending runnable, including the 500 ms hide step, so none of them touches
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Confirm finishes the activity; cancel, the close icon or a tap outside only dismiss the
     * dialog.
     */
    private void showExitDialog() {
        View view = View.inflate(this, R.layout.exit_dialog, null);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new AlertDialog.Builder(MainActivity.this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Either button sets isHasComment, which onCreate checks before prompting again. A back-key
     * cancel sets nothing, and outside taps are ignored.
     */
    private void showRateDialog() {
        View view = View.inflate(this, R.layout.dialog_rotate, null);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putValue(MainActivity.this, "isHasComment", true);
                AndroidSdk.rateUs();
                dialog.dismiss();
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putValue(MainActivity.this, "isHasComment", true);
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(MainActivity.this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Confirm opens the store listing for this package through MarketUtils. Neither button clears
     * isAppUpdate, which MyApp rewrites at every start.
     */
    private void showUpdateDialog() {
        View view = View.inflate(this, R.layout.update_dialog, null);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.openStore(MainActivity.this,getPackageName());
                dialog.dismiss();
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(MainActivity.this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Three pages, each with a circular image, go into a ViewPager, and onPageSelected highlights
     * the matching indicator among guide1 to guide3. Outside taps are disabled, so the close icon
     * is the on-screen way out.
     */
    private void showGuideDialog() {
        View guideview = View.inflate(this, R.layout.guide_dialog, null);
        View indicatorView1;
        View indicatorView2;
        View indicatorView3;
        List<View> viewList = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(this);
        indicatorView1 = inflater.inflate(R.layout.we_indicator1, null);
        indicatorView2 = inflater.inflate(R.layout.we_indicator2, null);
        indicatorView3 = inflater.inflate(R.layout.we_indicator3, null);

        viewList.add(indicatorView1);
        viewList.add(indicatorView2);
        viewList.add(indicatorView3);

        ImageLoader.loadCircleImage(this,R.mipmap.guide1,(ImageView)indicatorView1.findViewById(R.id.guide1_iv));
        ImageLoader.loadCircleImage(this,R.mipmap.guide2,(ImageView)indicatorView2.findViewById(R.id.guide2_iv));
        ImageLoader.loadCircleImage(this,R.mipmap.guide3,(ImageView)indicatorView3.findViewById(R.id.guide3_iv));

        ViewPager viewPager = (ViewPager) guideview.findViewById(R.id.in_viewpager);
        final View guide1 = guideview.findViewById(R.id.guide1);
        final View guide2 = guideview.findViewById(R.id.guide2);
        final View guide3 = guideview.findViewById(R.id.guide3);

        viewPager.setAdapter(new ViewPagerAdapter(viewList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes 0 to 2 match the order the three views were added to viewList.
                if (i == 0) {
                    guide1.setBackgroundResource(R.drawable.guide_select);
                    guide2.setBackgroundResource(R.drawable.guide_not_select);
                    guide3.setBackgroundResource(R.drawable.guide_not_select);
                } else if (i == 1) {
                    guide1.setBackgroundResource(R.drawable.guide_not_select);
                    guide2.setBackgroundResource(R.drawable.guide_select);
                    guide3.setBackgroundResource(R.drawable.guide_not_select);
                } else if (i == 2) {
                    guide1.setBackgroundResource(R.drawable.guide_not_select);
                    guide2.setBackgroundResource(R.drawable.guide_not_select);
                    guide3.setBackgroundResource(R.drawable.guide_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        guideview.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new AlertDialog.Builder(MainActivity.this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(guideview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 4 and 6 reload everything from the DAO.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            refreshEvents();
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            refreshEvents();
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // Code 7 patches the current list by position instead of requerying. When delete_edit
            // is true the row at myposition is removed; otherwise groupingdata replaces it.
            // myposition defaults to 0.
            if (data != null) {
                boolean deleted = data.getBooleanExtra("delete_edit", false);//默认
                int position = data.getIntExtra("myposition", 0);
                if (deleted) {
                    if (eventAdapter != null) {
                        if (events.size() > 0) {
                            // Removal is skipped on an empty list, and the replacement below is
                            // skipped when position is past the end.
                            events.remove(position);
                        }
                        updateEmptyView();
                        eventAdapter.setItems(events);
                    } else {
                        if (events.size() > 0) {
                            events.remove(position);
                        }
                        updateEmptyView();
                        // The adapter is normally created by refreshEvents in onCreate; this
                        // branch builds it only if it is still null.
                        eventAdapter = new MainRecyclerViewAdapter(MainActivity.this, events);
                        more_recyclerView.setAdapter(eventAdapter);
                    }
                } else {
                    DaysMatter daysMatter = (DaysMatter) data.getSerializableExtra("groupingdata");

                    if (eventAdapter != null) {
                        if (events.size() > position) {
                            events.set(position, daysMatter);
                        }
                        updateEmptyView();
                        // updateItem receives the whole list plus the changed position.
                        eventAdapter.updateItem(events, position);
                    } else {
                        if (events.size() > position) {
                            events.set(position, daysMatter);
                        }
                        updateEmptyView();
                        eventAdapter = new MainRecyclerViewAdapter(MainActivity.this, events);
                        more_recyclerView.setAdapter(eventAdapter);
                    }
                }
            }
        }
    }
}
