/*
 * Finds each view the activity annotates with @BindView in the source view and assigns it to the
 * matching field of the target, after the base class has done its own binding.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

/**
 * T is kept generic so the base binding and this one share one target type.
 */
public class AddEventActivity_ViewBinding<T extends AddEventActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public AddEventActivity_ViewBinding(T target, View source) {
    // The base binding runs first, so fields declared in BaseActivity are bound before the ones
    // below.
    super(target, source);

    // findRequiredViewAsType fails with an exception naming the field in the quoted description if
    // the id is absent or the view has a different type, so the layout must contain all fifteen
    // ids.
    target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
    target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.group_fl = Utils.findRequiredViewAsType(source, R.id.group_fl, "field 'group_fl'", FrameLayout.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.target_time_fl = Utils.findRequiredViewAsType(source, R.id.target_time_fl, "field 'target_time_fl'", FrameLayout.class);
    target.target_time_textview = Utils.findRequiredViewAsType(source, R.id.target_time_textview, "field 'target_time_textview'", TextView.class);
    target.topping_switch = Utils.findRequiredViewAsType(source, R.id.topping_switch, "field 'topping_switch'", ImageView.class);
    target.topping_fl = Utils.findRequiredViewAsType(source, R.id.topping_fl, "field 'topping_fl'", FrameLayout.class);
    target.repeat_fl = Utils.findRequiredViewAsType(source, R.id.repeat_fl, "field 'repeat_fl'", FrameLayout.class);
    target.remind_fl = Utils.findRequiredViewAsType(source, R.id.remind_fl, "field 'remind_fl'", FrameLayout.class);
    target.setbj_fl = Utils.findRequiredViewAsType(source, R.id.setbj_fl, "field 'setbj_fl'", FrameLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
    target.repeat_tip = Utils.findRequiredViewAsType(source, R.id.repeat_tip, "field 'repeat_tip'", TextView.class);
  }
}
