/*
 * Settings screen with a stored hide switch, a rating action and a paged guide dialog. The switch
 * state is read from preferences under "hide_switch" (true when unset) and saved on every toggle.
 * On leaving, it is compared with the value read at start, and only a net change finishes with
 * RESULT_OK so the caller knows to react. The guide dialog pages through three views and moves a
 * three-dot indicator to match the selected page.
 */
package com.dornelor.days.countdown.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.client.AndroidSdk;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.ViewPagerAdapter;
import com.dornelor.days.countdown.util.ImageLoader;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_left)
    FrameLayout title_left;
    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.hide_iv)
    ImageView hide_iv;
    @BindView(R.id.hide_fl)
    FrameLayout hide_fl;
    @BindView(R.id.praise_fl)
    FrameLayout praise_fl;
    @BindView(R.id.guide_fl)
    FrameLayout guide_fl;
    private AlertDialog guideDialog;
    /**
     * Live switch state, kept in step with the icon and the stored preference.
     */
    private boolean hideEnabled;
    /**
     * Snapshot taken in initViews; toggling twice restores equality, so on, off, on ends with no
     * result set here.
     */
    private boolean originalHideEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        title_left_iv.setImageResource(R.mipmap.back);
        title_name.setText(getString(R.string.setting));
        hideEnabled = PrefsUtils.getBoolean(this, "hide_switch", true);
        originalHideEnabled = hideEnabled;
        if (hideEnabled) {
            hide_iv.setImageResource(R.mipmap.on);
        } else {
            hide_iv.setImageResource(R.mipmap.off);
        }
    }

    private void bindClickListeners() {
        title_left.setOnClickListener(this);
        hide_fl.setOnClickListener(this);
        praise_fl.setOnClickListener(this);
        guide_fl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.hide_fl:
                // Each tap flips the flag, swaps the icon and writes the new value at once, so the
                // preference is saved even if the screen is left some other way.
                if (hideEnabled) {
                    hideEnabled = false;
                    hide_iv.setImageResource(R.mipmap.off);
                    PrefsUtils.putValue(this, "hide_switch", false);
                } else {
                    hideEnabled = true;
                    hide_iv.setImageResource(R.mipmap.on);
                    PrefsUtils.putValue(this, "hide_switch", true);
                }
                break;
            case R.id.praise_fl:
                // Rating is handed off entirely to AndroidSdk.rateUs().
                AndroidSdk.rateUs();
                break;
            case R.id.guide_fl:
                showGuideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The title back button and the system back key both arrive here. Example: starting on and
     * toggling once to off gives RESULT_OK; toggling back to on first runs the inherited back
     * handling instead.
     */
    @Override
    public void onBackPressed() {
        if (originalHideEnabled != hideEnabled) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the guide from three inflated pages, each showing a circular image, in a ViewPager
     * inside a dialog. Outside touches are ignored, so the close button is the dialog's own way
     * out.
     */
    private void showGuideDialog() {
        View view = View.inflate(this, R.layout.guide_dialog, null);
        List<View> pagerViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View indicator1 = inflater.inflate(R.layout.we_indicator1, null);
        View indicator2 = inflater.inflate(R.layout.we_indicator2, null);
        View indicator3 = inflater.inflate(R.layout.we_indicator3, null);
        pagerViews.add(indicator1);
        pagerViews.add(indicator2);
        pagerViews.add(indicator3);

        ImageLoader.loadCircleImage(this, R.mipmap.guide1, (ImageView) indicator1.findViewById(R.id.guide1_iv));
        ImageLoader.loadCircleImage(this, R.mipmap.guide2, (ImageView) indicator2.findViewById(R.id.guide2_iv));
        ImageLoader.loadCircleImage(this, R.mipmap.guide3, (ImageView) indicator3.findViewById(R.id.guide3_iv));

        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.in_viewpager);
        final View dot1 = view.findViewById(R.id.guide1);
        final View dot2 = view.findViewById(R.id.guide2);
        final View dot3 = view.findViewById(R.id.guide3);

        mViewPager.setAdapter(new ViewPagerAdapter(pagerViews));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Exactly one dot gets the selected background; positions other than 0 to 2 change
                // nothing, matching the three pages.
                if (position == 0) {
                    dot1.setBackgroundResource(R.drawable.guide_select);
                    dot2.setBackgroundResource(R.drawable.guide_not_select);
                    dot3.setBackgroundResource(R.drawable.guide_not_select);
                } else if (position == 1) {
                    dot1.setBackgroundResource(R.drawable.guide_not_select);
                    dot2.setBackgroundResource(R.drawable.guide_select);
                    dot3.setBackgroundResource(R.drawable.guide_not_select);
                } else if (position == 2) {
                    dot1.setBackgroundResource(R.drawable.guide_not_select);
                    dot2.setBackgroundResource(R.drawable.guide_not_select);
                    dot3.setBackgroundResource(R.drawable.guide_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }
        });

        guideDialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        guideDialog.setCanceledOnTouchOutside(false);
        // Shown before setContentView because the dialog installs its own layout on first show,
        // which would replace a view set earlier.
        guideDialog.show();
        guideDialog.setContentView(view);
    }
}
