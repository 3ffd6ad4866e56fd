/*
 * Shows a list of Brand objects, one row each, writing the brand's name into tv_name of the
 * caller's row layout; rows keep the caller's order, since nothing here sorts them.
 */
package com.valnodex.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.data.model.Brand;

import java.util.List;

/**
 * One row per remote-control brand.
 */
public class BrandSelectAdapter extends BaseQuickAdapter<Brand, BaseViewHolder> {

    public BrandSelectAdapter(int layoutResId, @Nullable List<Brand> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Brand item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
