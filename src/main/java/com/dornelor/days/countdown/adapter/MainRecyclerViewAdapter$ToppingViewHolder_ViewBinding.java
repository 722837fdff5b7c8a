/*
 * Assigns the same four views as the background row binding, but to a ToppingViewHolder, whose
 * constructor calls ButterKnife.bind to reach this class.
 */
package com.dornelor.days.countdown.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class MainRecyclerViewAdapter$ToppingViewHolder_ViewBinding<T extends MainRecyclerViewAdapter.ToppingViewHolder>
        implements Unbinder {
  protected T target;

  @UiThread
  public MainRecyclerViewAdapter$ToppingViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // A missing id or wrong view type makes findRequiredViewAsType throw, with the quoted field
    // name in its message, so the layout must hold all four views.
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
