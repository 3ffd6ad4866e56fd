/*
 * Binds the link configuration screen's task, device, sensing type, action target and action text
 * views, its seek bar and its curtain action layout, and routes clicks from seven views to the
 * activity's onViewClicked(View). Some views are only stored, six receive only a listener, and
 * re_task_action is both stored and clickable. unbind clears the stored fields and then detaches
 * the seven listeners, which is possible because the clickable views are kept in this object's own
 * fields.
 */
package com.valnodex.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

/**
 * The clickable views are held here even when the activity has no field for them, since unbind
 * still has to reach them.
 */
public class LinkConfigActivity_ViewBinding implements Unbinder {
  private LinkConfigActivity target;

  /**
   * The seven view fields hold, in order, re_task_action, iv_back, tv_task_name_title,
   * re_task_name, re_sensing_device, re_sensing_type and re_action_aim.
   */
  private View view2131296810;

  private View view2131296550;

  private View view2131297160;

  private View view2131296812;

  private View view2131296806;

  private View view2131296807;

  private View view2131296784;

  @UiThread
  public LinkConfigActivity_ViewBinding(LinkConfigActivity target) {
    // With the decor view as root, the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkConfigActivity_ViewBinding(final LinkConfigActivity target, View source) {
    this.target = target;

    View view;
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvSelectDevice = Utils.findRequiredViewAsType(source, R.id.tv_select_device, "field 'tvSelectDevice'", TextView.class);
    target.tvSensingType = Utils.findRequiredViewAsType(source, R.id.tv_sensing_type, "field 'tvSensingType'", TextView.class);
    target.tvActionAim = Utils.findRequiredViewAsType(source, R.id.tv_action_aim, "field 'tvActionAim'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    // The description names both the field and the method, so a missing re_task_action reports
    // both uses in its error.
    view = Utils.findRequiredView(source, R.id.re_task_action, "field 'mReTaskAction' and method 'onViewClicked'");
    target.mReTaskAction = Utils.castView(view, R.id.re_task_action, "field 'mReTaskAction'", RelativeLayout.class);
    view2131296810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // The curtain action layout and the seek bar above are stored but get no listener here.
    target.mReCurtainAction = Utils.findRequiredViewAsType(source, R.id.re_curtain_action, "field 'mReCurtainAction'", RelativeLayout.class);
    // Views from here on are bound only for clicks: the description names just the method and the
    // activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All six click-only views share the same handler, which receives the clicked view and must
    // branch on its id.
    view = Utils.findRequiredView(source, R.id.tv_task_name_title, "method 'onViewClicked'");
    view2131297160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_task_name, "method 'onViewClicked'");
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_sensing_device, "method 'onViewClicked'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_sensing_type, "method 'onViewClicked'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_action_aim, "method 'onViewClicked'");
    view2131296784 = view;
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
    LinkConfigActivity target = this.target;
    // Clearing the field first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskName = null;
    target.tvSelectDevice = null;
    target.tvSensingType = null;
    target.tvActionAim = null;
    target.tvAction = null;
    target.mReTaskAction = null;
    target.seekbar = null;
    target.mReCurtainAction = null;

    // The clickable views stay reachable through this object's fields after the activity's fields
    // are nulled, so their listeners can still be removed here.
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
  }
}
