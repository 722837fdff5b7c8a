/*
 * Looks up four views of a row by id and assigns them to the matching fields of a HasBjViewHolder.
 * ButterKnife.bind in that holder's constructor finds this class by name and calls it.
 */
package com.dornelor.days.countdown.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class MainRecyclerViewAdapter$HasBjViewHolder_ViewBinding<T extends MainRecyclerViewAdapter.HasBjViewHolder>
        implements Unbinder {
  protected T target;

  @UiThread
  public MainRecyclerViewAdapter$HasBjViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, naming the field in
    // the message.
    target.more_top_imageview = Utils.findRequiredViewAsType(view, R.id.more_top_imageview, "field 'more_top_imageview'", ImageView.class);
    target.item_title = Utils.findRequiredViewAsType(view, R.id.item_title, "field 'item_title'", TextView.class);
    target.item_target_time = Utils.findRequiredViewAsType(view, R.id.item_target_time, "field 'item_target_time'", TextView.class);
    target.item_time = Utils.findRequiredViewAsType(view, R.id.item_time, "field 'item_time'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
