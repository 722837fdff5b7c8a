/*
 * Binds the no-background row: three text views and the item_fl container that takes the row's
 * clicks, assigned to a ViewHolder when its constructor calls ButterKnife.bind.
 */
package com.dornelor.days.countdown.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class MainRecyclerViewAdapter$ViewHolder_ViewBinding<T extends MainRecyclerViewAdapter.ViewHolder>
        implements Unbinder {
  protected T target;

  @UiThread
  public MainRecyclerViewAdapter$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.item_title = Utils.findRequiredViewAsType(view, R.id.item_title, "field 'item_title'", TextView.class);
    target.item_target_time = Utils.findRequiredViewAsType(view, R.id.item_target_time, "field 'item_target_time'", TextView.class);
    target.item_time = Utils.findRequiredViewAsType(view, R.id.item_time, "field 'item_time'", TextView.class);
    // item_fl takes the place of the image view in the other two bindings; findRequiredViewAsType
    // throws if it is absent or not a FrameLayout.
    target.item_fl = Utils.findRequiredViewAsType(view, R.id.item_fl, "field 'item_fl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
