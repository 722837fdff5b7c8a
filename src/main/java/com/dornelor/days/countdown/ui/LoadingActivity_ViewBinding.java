/*
 * Adds loading_appname to the base binding. The constructor binds status_view through super, then
 * looks up this TextView with a type check. Unbind clears it before super.unbind clears
 * status_view and the target.
 */
package com.dornelor.days.countdown.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dornelor.days.countdown.R;

public class LoadingActivity_ViewBinding<T extends LoadingActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public LoadingActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.loading_appname = Utils.findRequiredViewAsType(source, R.id.loading_appname, "field 'loading_appname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loading_appname = null;

    super.unbind();
  }
}
