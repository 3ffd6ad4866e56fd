/*
 * Binds the key configuration screen's views from a root view into the activity's fields and
 * routes clicks on the back icon and four row layouts to the activity's onViewClicked(View), then
 * undoes all of it in unbind. Every lookup requires its view, so the constructor must run on the
 * UI thread after the activity's layout exists. unbind may run only once, and afterwards every
 * bound field of the activity is null.
 */
package com.valnodex.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

/**
 * Keeps the activity and the five clickable views so that unbind can detach the click listeners it
 * installed.
 */
public class KeyConfigurationFourActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind, so null here means the bindings are
   * already released.
   */
  private KeyConfigurationFourActivity target;

  /**
   * The back icon, kept only so unbind can remove its click listener.
   */
  private View view2131296550;

  /**
   * This field and the next three hold the row layouts re_1, re_2, re_3 and re_4, in that order,
   * for the same purpose.
   */
  private View view2131296779;

  private View view2131296780;

  private View view2131296781;

  private View view2131296782;

  @UiThread
  public KeyConfigurationFourActivity_ViewBinding(KeyConfigurationFourActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyConfigurationFourActivity_ViewBinding(final KeyConfigurationFourActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is
    // absent, so a layout without iv_back fails here rather than later with a
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296550 = view;
    // Each listener forwards the clicked view to the same onViewClicked(View), so the activity
    // must tell the back icon and rows apart by id; the debouncing base ignores repeat clicks that
    // arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are fetched with findRequiredViewAsType, which also fails if the
    // view exists but has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv_11, "field 'tv11'", TextView.class);
    target.tv111 = Utils.findRequiredViewAsType(source, R.id.tv_111, "field 'tv111'", TextView.class);
    // Each of the four groups binds an image, three text views and then the clickable row layout,
    // which is both stored and given a listener.
    view = Utils.findRequiredView(source, R.id.re_1, "field 're1' and method 'onViewClicked'");
    target.re1 = Utils.castView(view, R.id.re_1, "field 're1'", RelativeLayout.class);
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv22 = Utils.findRequiredViewAsType(source, R.id.tv_22, "field 'tv22'", TextView.class);
    target.tv222 = Utils.findRequiredViewAsType(source, R.id.tv_222, "field 'tv222'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_2, "field 're2' and method 'onViewClicked'");
    target.re2 = Utils.castView(view, R.id.re_2, "field 're2'", RelativeLayout.class);
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv33 = Utils.findRequiredViewAsType(source, R.id.tv_33, "field 'tv33'", TextView.class);
    target.tv333 = Utils.findRequiredViewAsType(source, R.id.tv_333, "field 'tv333'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_3, "field 're3' and method 'onViewClicked'");
    target.re3 = Utils.castView(view, R.id.re_3, "field 're3'", RelativeLayout.class);
    view2131296781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv44 = Utils.findRequiredViewAsType(source, R.id.tv_44, "field 'tv44'", TextView.class);
    target.tv444 = Utils.findRequiredViewAsType(source, R.id.tv_444, "field 'tv444'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_4, "field 're4' and method 'onViewClicked'");
    target.re4 = Utils.castView(view, R.id.re_4, "field 're4'", RelativeLayout.class);
    view2131296782 = view;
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
    // Reads the activity into a local and clears the field before any other work, so a second call
    // throws instead of repeating the release.
    KeyConfigurationFourActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views that belong to a layout that is
    // being torn down.
    target.ivBack = null;
    target.tvTitle = null;
    target.iv1 = null;
    target.tv1 = null;
    target.tv11 = null;
    target.tv111 = null;
    target.re1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.tv22 = null;
    target.tv222 = null;
    target.re2 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.tv33 = null;
    target.tv333 = null;
    target.re3 = null;
    target.iv4 = null;
    target.tv4 = null;
    target.tv44 = null;
    target.tv444 = null;
    target.re4 = null;

    // Each anonymous listener captures the activity, so leaving it on the view would keep the
    // activity reachable from the view tree.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
  }
}
