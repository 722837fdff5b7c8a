/*
 * Binds MainActivity's views with Butter Knife. The superclass constructor binds BaseActivity's
 * views, then each @BindView field is looked up by id in source and cast to its declared type.
 * findRequiredViewAsType throws when an id is absent or its view has a different type, so the
 * layout, these lines and the field types must stay in step.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dornelor.days.countdown.R;

/**
 * The type parameter T lets the binder also fill subclasses of MainActivity.
 */
public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        // Runs first so the base class fields are set before the ones below.
        super(target, source);

        // Fields are assigned directly, so they must not be private in MainActivity; the quoted
        // names are used only in the error message.
        target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
        target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
        target.title_name_ll = Utils.findRequiredViewAsType(source, R.id.title_name_ll, "field 'title_name_ll'", LinearLayout.class);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.title_name_iv = Utils.findRequiredViewAsType(source, R.id.title_name_iv, "field 'title_name_iv'", ImageView.class);
        target.title_ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'title_ad'", FrameLayout.class);
        target.title_ad_iv = Utils.findRequiredViewAsType(source, R.id.title_ad_iv, "field 'title_ad_iv'", LottieAnimationView.class);
        target.main_ad_full = Utils.findRequiredViewAsType(source, R.id.main_ad_full, "field 'main_ad_full'", LottieAnimationView.class);
        target.main_ad_full_fl = Utils.findRequiredViewAsType(source, R.id.main_ad_full_fl, "field 'main_ad_full_fl'", FrameLayout.class);
        target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", FrameLayout.class);
        target.title_right_iv = Utils.findRequiredViewAsType(source, R.id.title_right_iv, "field 'title_right_iv'", ImageView.class);
        target.grouping_listview_fl = Utils.findRequiredViewAsType(source, R.id.grouping_listview_fl, "field 'grouping_listview_fl'", LinearLayout.class);
        target.grouping_listview = Utils.findRequiredViewAsType(source, R.id.grouping_listview, "field 'grouping_listview'", ListView.class);
        target.grouping_add = Utils.findRequiredViewAsType(source, R.id.grouping_add, "field 'grouping_add'", TextView.class);
        target.more_recyclerView = Utils.findRequiredViewAsType(source, R.id.more_recyclerView, "field 'more_recyclerView'", RecyclerView.class);
        target.main_add = Utils.findRequiredViewAsType(source, R.id.main_add, "field 'main_add'", FrameLayout.class);
        // A new @BindView field in MainActivity needs a matching line here.
        target.defect_page = Utils.findRequiredViewAsType(source, R.id.defect_page, "field 'defect_page'", LinearLayout.class);
    }
}
