/*
 * Wires PlugActivity to its layout: it finds each view the activity marks with @BindView or
 * @OnClick under a root view, stores it in the activity's fields, and routes its clicks to
 * onViewClicked. Each clickable view is also kept in a field here so unbind can remove its
 * listener. unbind clears the activity's fields and its own, and can succeed only once.
 */
package com.valnodex.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

public class PlugActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PlugActivity target;

  /**
   * Each view field below holds the clickable view found for the matching id, so unbind can detach
   * its listener later.
   */
  private View view2131296550;

  private View view2131296537;

  private View view2131296538;

  private View view2131296539;

  private View view2131296808;

  @UiThread
  public PlugActivity_ViewBinding(PlugActivity target) {
    // Binds against the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlugActivity_ViewBinding(final PlugActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296550 = view;
    // The debouncing listener drops a click that follows another too quickly, then forwards the
    // view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'mIvPower' and method 'onViewClicked'");
    target.mIvPower = Utils.castView(view, R.id.iv_1, "field 'mIvPower'", ImageView.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'mIvToggle' and method 'onViewClicked'");
    target.mIvToggle = Utils.castView(view, R.id.iv_2, "field 'mIvToggle'", ImageView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_3, "field 'mIvTiming' and method 'onViewClicked'");
    target.mIvTiming = Utils.castView(view, R.id.iv_3, "field 'mIvTiming'", ImageView.class);
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take no clicks, so they are found and cast in one step and not kept here.
    target.ivPlug = Utils.findRequiredViewAsType(source, R.id.iv_plug, "field 'ivPlug'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // This view is only clicked, not stored in the activity, so only this class holds a reference
    // to it.
    view = Utils.findRequiredView(source, 2131296808, "method 'onViewClicked'");
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlugActivity target = this.target;
    // A second unbind throws instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvPower = null;
    target.mIvToggle = null;
    target.mIvTiming = null;
    target.ivPlug = null;
    target.tvName = null;
    target.tvRoom = null;

    // Listeners are removed so the views no longer call back into the unbound activity.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
