/*
 * Extends the base binding to look up GroupActivity's six title and list views by id, checking
 * each against its field type. The super constructor runs first, so status_view is bound before
 * these views. A missing or wrongly typed view throws from the constructor. Unbind reverses the
 * order: it clears these fields, then super.unbind clears status_view and the target. A repeated
 * unbind throws IllegalStateException.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class GroupActivity_ViewBinding<T extends GroupActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public GroupActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", FrameLayout.class);
    target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'title_left_iv'", ImageView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_left = null;
    target.title_left_iv = null;
    target.title_name = null;
    target.save = null;
    target.all = null;
    target.listview = null;

    super.unbind();
  }
}
