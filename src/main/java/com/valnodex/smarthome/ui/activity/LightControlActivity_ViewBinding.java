/*
 * Looks up the light control screen's back icon, light control widget and toggle icon by id and
 * stores them in the activity's fields, clearing them again in unbind. No click listeners are
 * added here, because the activity installs its own in initView.
 */
package com.valnodex.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.view.LightControlView;

public class LightControlActivity_ViewBinding implements Unbinder {
  private LightControlActivity target;

  @UiThread
  public LightControlActivity_ViewBinding(LightControlActivity target) {
    // The decor view serves as root, so all three ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightControlActivity_ViewBinding(LightControlActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mLightControlView = Utils.findRequiredViewAsType(source, R.id.light_control, "field 'mLightControlView'", LightControlView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightControlActivity target = this.target;
    // The field is cleared on the first call, so a second unbind ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mLightControlView = null;
    target.mIvToggle = null;
  }
}
