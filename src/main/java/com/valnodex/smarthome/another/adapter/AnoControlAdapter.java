/*
 * Binds each device in a list to a control row, showing its name and choosing the background,
 * light icon, toggle icon and name colour from whether it is online and from the value of its
 * first attribute. BaseQuickAdapter calls convert for each row it shows and reuses row views, so
 * every view changed in one branch is also set in the other; otherwise a reused row would keep
 * what it showed before.
 */
package com.valnodex.smarthome.another.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.another.model.AnoDevice;

import java.util.List;

public class AnoControlAdapter extends BaseQuickAdapter<AnoDevice, BaseViewHolder> {
    public AnoControlAdapter(int layoutResId, @Nullable List<AnoDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnoDevice item) {
        RelativeLayout root = helper.getView(R.id.root);
        helper.getView(R.id.tv_online).setVisibility(View.INVISIBLE);
        ImageView iv_offline = helper.getView(R.id.iv_offline);
        ImageView iv_device = helper.getView(R.id.iv_device);
        ImageView iv_toggle = helper.getView(R.id.iv_toggle);
        helper.setText(R.id.tv_name, item.getName());
        if (item.isOnline()) {
            iv_offline.setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#e8e8e8"));
            // Only online devices read attributes, and they need at least one. The exact,
            // case-sensitive string "ON" counts as on, and any other value, null included, counts
            // as off; while on, the row shows the close toggle icon.
            if ("ON".equals(item.getAttributes().get(0).getValue())) {
                root.setBackgroundResource(R.drawable.shape_corner_open);
                iv_device.setImageResource(R.mipmap.icon_smart_light_on);
                iv_toggle.setImageResource(R.mipmap.icon_home_toggle_close);
            } else {
                root.setBackgroundResource(R.drawable.shape_corner);
                iv_device.setImageResource(R.mipmap.icon_smart_light_off);
                iv_toggle.setImageResource(R.mipmap.icon_home_toggle_open);
            }
        } else {
            // Offline rows share the off background and light icon but get their own toggle icon
            // and show the offline marker.
            iv_offline.setVisibility(View.VISIBLE);
            iv_toggle.setImageResource(R.mipmap.icon_home_toggle_offline);
            iv_device.setImageResource(R.mipmap.icon_smart_light_off);
            root.setBackgroundResource(R.drawable.shape_corner);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#aeaeae"));
        }
    }
}
