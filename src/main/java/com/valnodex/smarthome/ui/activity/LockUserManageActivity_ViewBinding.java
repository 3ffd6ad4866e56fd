/*
 * Binds the lock user screen's recycler view into the activity and sends back icon clicks to its
 * no-argument onViewClicked, which finishes the screen. unbind clears the field and the listener
 * and throws if it is called a second time.
 */
package com.valnodex.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

public class LockUserManageActivity_ViewBinding implements Unbinder {
  private LockUserManageActivity target;

  /**
   * The back icon, kept only so unbind can remove its listener.
   */
  private View view2131296550;

  @UiThread
  public LockUserManageActivity_ViewBinding(LockUserManageActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockUserManageActivity_ViewBinding(final LockUserManageActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockUserManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first is what makes a second unbind throw.
    this.target = null;

    target.mRecyclerView = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
