/*
 * Binds SettingActivity's title bar views, the hide switch icon and the hide, rating and guide
 * rows. After the base class binds its own views, each id is looked up in source and cast to its
 * field's type, and a missing or mistyped view raises an error naming the field. It must run on
 * the UI thread.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SettingActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
        target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);

        // These four settings-row views are the ones the activity uses: it swaps the ImageView's
        // icon and attaches its click listener to the three FrameLayouts.
        target.hide_iv = Utils.findRequiredViewAsType(source, R.id.hide_iv, "field 'hide_iv'", ImageView.class);
        target.hide_fl = Utils.findRequiredViewAsType(source, R.id.hide_fl, "field 'hide_fl'", FrameLayout.class);
        target.praise_fl = Utils.findRequiredViewAsType(source, R.id.praise_fl, "field 'praise_fl'", FrameLayout.class);
        target.guide_fl = Utils.findRequiredViewAsType(source, R.id.guide_fl, "field 'guide_fl'", FrameLayout.class);
    }
}
