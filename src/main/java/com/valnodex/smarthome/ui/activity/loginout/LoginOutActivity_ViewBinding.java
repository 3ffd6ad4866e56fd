/*
 * Connects LoginOutActivity to its layout. The constructor looks up the two input fields and the
 * sure button by id and gives seven views a click listener that forwards to onViewClicked; unbind
 * undoes all of it. Each lookup is required, so a layout missing any of these ids fails at bind
 * time, and the description string names the field or method in that error. Every listener is a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package com.valnodex.smarthome.ui.activity.loginout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

public class LoginOutActivity_ViewBinding implements Unbinder {
  private LoginOutActivity target;

  /**
   * Each of these seven fields keeps one clicked view so unbind can clear its listener; in order
   * they hold btn_sure, iv_back, tv_forget_pwd, tv_sign_in, tv_fast_login, iv_login_weixin and
   * tv_protocol.
   */
  private View view2131296342;

  private View view2131296550;

  private View view2131297165;

  private View view2131297202;

  private View view2131297162;

  private View view2131296573;

  private View view2131297190;

  @UiThread
  public LoginOutActivity_ViewBinding(LoginOutActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginOutActivity_ViewBinding(final LoginOutActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    // btn_sure is both stored in a field and wired for clicks, so one lookup serves both, and
    // castView checks its type.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onViewClicked'");
    view2131297202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "method 'onViewClicked'");
    view2131297162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weixin, "method 'onViewClicked'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    view2131297190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginOutActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and the listeners removes the references between the views and
    // the activity once unbinding is done.
    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnSure = null;

    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131297165.setOnClickListener(null);
    view2131297165 = null;
    view2131297202.setOnClickListener(null);
    view2131297202 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131297190.setOnClickListener(null);
    view2131297190 = null;
  }
}
