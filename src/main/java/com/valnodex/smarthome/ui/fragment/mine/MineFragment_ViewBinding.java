/*
 * Wires MineFragment's annotated view fields and its click handler to views in the inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each required view, failing
 * when an id is absent or has the wrong type. It then points seven click rows at
 * MineFragment.onViewClicked through debouncing listeners. Each clickable view is kept in a field
 * so unbind can remove its listener. Unbind may run once only, and a second call throws.
 */
package com.valnodex.smarthome.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnodex.smarthome.R;

public class MineFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind. A null value marks the bindings as released.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;
        target.mBgHead = Utils.findRequiredViewAsType(source,R.id.bg_head,"field 'mBgHead'",ImageView.class);
        target.mIvHead = Utils.findRequiredViewAsType(source,R.id.id_header_face,"field 'mIvHead'",ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'mTvName'", TextView.class);
        target.mTvZigBee = Utils.findRequiredViewAsType(source,R.id.tv_zigbee,"field 'mTvZigBee'", TextView.class);
        target.mRoot = Utils.findRequiredViewAsType(source,R.id.root,"field 'mRoot'", FrameLayout.class);
        View view;
        // The lay_out view serves as both the mLayout field and a click target, so it is looked up
        // once and then cast, and both uses share the same view.
        view=Utils.findRequiredView(source,R.id.lay_out,"field 'mLayout' and method 'onViewClicked'");
        target.mLayout=Utils.castView(view,R.id.lay_out,"field 'mLayout'",TextView.class);
        layOutClick = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap
        // does not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source,R.id.lay_family_member,"method 'onViewClicked'");
        layFamilyMemberClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source,R.id.lay_link,"method 'onViewClicked'");
        layLinkClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source,R.id.lay_timing,"method 'onViewClicked'");
        layTimingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source,R.id.lay_help,"method 'onViewClicked'");
        layHelpClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source,R.id.lay_setting,"method 'onViewClicked'");
        laySettingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source,R.id.lay_monitor,"method 'onViewClicked'");
        layMonitorClick = view;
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
        // Copying target to a local and nulling the field first makes a second unbind throw
        // instead of touching the views again.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the view fields stops the fragment from keeping references to views after its
        // view hierarchy is torn down.
        target.mBgHead = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvZigBee = null;
        target.mRoot = null;
        target.mLayout = null;

        // Removing each listener drops the anonymous class's reference to the fragment.
        layOutClick.setOnClickListener(null);
        layOutClick = null;
        layFamilyMemberClick.setOnClickListener(null);
        layFamilyMemberClick = null;
        layLinkClick.setOnClickListener(null);
        layLinkClick = null;
        layTimingClick.setOnClickListener(null);
        layTimingClick = null;
        layHelpClick.setOnClickListener(null);
        layHelpClick = null;
        laySettingClick.setOnClickListener(null);
        laySettingClick = null;
        layMonitorClick.setOnClickListener(null);
        layMonitorClick = null;
    }

    /**
     * Kept only so unbind can detach the listeners. They are assigned in the constructor.
     */
    private View layOutClick;
    private View layFamilyMemberClick;
    private View layLinkClick;
    private View layTimingClick;
    private View layHelpClick;
    private View laySettingClick;
    private View layMonitorClick;
}
