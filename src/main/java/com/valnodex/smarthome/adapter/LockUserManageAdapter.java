package com.valnodex.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.data.model.DoorUser;

import java.util.List;

/**
 * One row per door-lock user; its edit button is a child click that opens the rename dialog.
 */
public class LockUserManageAdapter extends BaseQuickAdapter<DoorUser, BaseViewHolder> {

    public LockUserManageAdapter(int layoutResId, @Nullable List<DoorUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorUser item) {
        helper.setText(R.id.tv_name, item.getDoorUserName());
        helper.addOnClickListener(R.id.iv_edit);
    }
}
