/*
 * Binds each device to a scene-configuration row that shows its name, with the offline marker
 * visible only when the device is not online.
 */
package com.valnodex.smarthome.another.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.another.model.AnoDevice;

import java.util.List;

public class AnoSceneConfigAdapter extends BaseQuickAdapter<AnoDevice, BaseViewHolder> {
    public AnoSceneConfigAdapter(int layoutResId, @Nullable List<AnoDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnoDevice item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv_offline = helper.getView(R.id.iv_offline);
        // Both branches set the visibility, so a reused row never keeps the marker from an earlier
        // device.
        if (item.isOnline()) {
            iv_offline.setVisibility(View.GONE);
        } else {
            iv_offline.setVisibility(View.VISIBLE);
        }
    }
}
