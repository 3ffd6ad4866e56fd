/*
 * Wires PowerAmplifierActivity to its layout: it finds the views the activity binds under a root
 * view, stores the seek bar, labels and back button in its fields, and routes clicks on six views
 * to onViewClicked. Every clickable view is also kept in a field here so unbind can remove its
 * listener. Four of them (iv_toggle, ll_3 and two numeric ids) have no field in the activity and
 * are reached only through this class. unbind can succeed only once.
 */
package com.valnodex.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

public class PowerAmplifierActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call is detected.
   */
  private PowerAmplifierActivity target;

  /**
   * Each view field below holds the clickable view found for the matching id, so unbind can detach
   * its listener later.
   */
  private View view2131296550;

  private View view2131296598;

  private View view2131296643;

  private View view2131297185;

  private View view2131297154;

  private View view2131296808;

  @UiThread
  public PowerAmplifierActivity_ViewBinding(PowerAmplifierActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerAmplifierActivity_ViewBinding(final PowerAmplifierActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296550 = view;
    // The debouncing listener drops a click that follows another too quickly, then passes the view
    // on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The seek bar gets no click binding here; its change listener is attached in initView.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // Only the click is bound for this view; the activity keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.iv_toggle, "method 'onViewClicked'");
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_3, "method 'onViewClicked'");
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297185, "method 'onViewClicked'");
    view2131297185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297154, "method 'onViewClicked'");
    view2131297154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The detail-screen view shares this id with PlugActivity's binding.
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
    PowerAmplifierActivity target = this.target;
    // A second unbind throws instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mSeekBar = null;
    target.tvName = null;
    target.tvRoom = null;

    // Listeners are removed so the views no longer call into the unbound activity.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131297185.setOnClickListener(null);
    view2131297185 = null;
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
