/*
 * Binds each @BindView field of TargetDayActivity to its view in source, after the base class has
 * bound its own fields. Each lookup uses findRequiredViewAsType, which throws with the given field
 * description if the id is missing or the view has another type. The layout ids and the field
 * types here must therefore match the activity's declarations. T extends TargetDayActivity, so the
 * same binding also fits subclasses.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

/**
 * The fields are assigned directly, so they must stay non-private in TargetDayActivity.
 */
public class TargetDayActivity_ViewBinding<T extends TargetDayActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public TargetDayActivity_ViewBinding(T target, View source) {
        // The base binding runs first, so any fields it binds are set before these.
        super(target, source);

        target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
        target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", FrameLayout.class);
        target.title_right_iv = Utils.findRequiredViewAsType(source, R.id.title_right_iv, "field 'title_right_iv'", ImageView.class);
        target.title_right2 = Utils.findRequiredViewAsType(source, R.id.title_right2, "field 'title_right2'", FrameLayout.class);
        target.title_right_iv2 = Utils.findRequiredViewAsType(source, R.id.title_right_iv2, "field 'title_right_iv2'", ImageView.class);
        target.backgroup = Utils.findRequiredViewAsType(source, R.id.backgroup, "field 'backgroup'", ImageView.class);
        target.target_ll = Utils.findRequiredViewAsType(source, R.id.target_ll, "field 'target_ll'", LinearLayout.class);
        target.targetday_dialog_title = Utils.findRequiredViewAsType(source, R.id.targetday_dialog_title, "field 'targetday_dialog_title'", ImageView.class);
        target.item_target_time = Utils.findRequiredViewAsType(source, R.id.item_target_time, "field 'item_target_time'", TextView.class);
        target.item_time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'item_time'", TextView.class);
        target.target_ll2 = Utils.findRequiredViewAsType(source, R.id.target_ll2, "field 'target_ll2'", LinearLayout.class);
        target.item_target_time2 = Utils.findRequiredViewAsType(source, R.id.item_target_time2, "field 'item_target_time2'", TextView.class);
        target.item_time2 = Utils.findRequiredViewAsType(source, R.id.item_time2, "field 'item_time2'", TextView.class);
    }
}
