/*
 * Binds RemindActivity's title bar views and list view from the inflated layout. After the base
 * binding runs, each id is looked up in source and cast to its field's type, and a missing or
 * mistyped view raises an error naming the field. It must run on the UI thread.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class RemindActivity_ViewBinding<T extends RemindActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public RemindActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
        target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }
}
