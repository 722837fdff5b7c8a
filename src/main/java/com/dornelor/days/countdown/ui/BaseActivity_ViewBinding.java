/*
 * Binds and clears BaseActivity's status_view for ButterKnife. Subclass bindings call this
 * constructor first, and their unbind ends by calling this one.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

/**
 * Binds R.id.status_view into status_view. findRequiredView throws if the view is absent.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.status_view = Utils.findRequiredView(source, R.id.status_view, "field 'status_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.status_view = null;

    // Clearing target makes any later unbind throw IllegalStateException.
    this.target = null;
  }
}
