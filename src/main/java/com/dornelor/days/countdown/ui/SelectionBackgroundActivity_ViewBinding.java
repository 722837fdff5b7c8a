/*
 * Binds SelectionBackgroundActivity's title bar views and its background grid. After the base
 * class binds its own views, each id is found in source and cast to its field's type, and a view
 * that is missing or of another type raises an error whose message names the field. It must run on
 * the UI thread.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class SelectionBackgroundActivity_ViewBinding<T extends SelectionBackgroundActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SelectionBackgroundActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
        target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.bj_recyclerView = Utils.findRequiredViewAsType(source, R.id.bj_recyclerView, "field 'bj_recyclerView'", RecyclerView.class);
    }
}
