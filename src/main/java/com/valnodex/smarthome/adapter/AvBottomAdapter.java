/*
 * Shows a list of strings, one row per string, writing each string into the tv_name view of the
 * row layout whose resource id the caller passes in.
 */
package com.valnodex.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnodex.smarthome.R;

import java.util.List;

/**
 * The keys of the amplifier's number pad.
 */
public class AvBottomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AvBottomAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
