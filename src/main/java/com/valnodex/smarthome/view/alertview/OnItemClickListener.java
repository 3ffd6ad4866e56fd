package com.valnodex.smarthome.view.alertview;

/** Called when a button of an {@link AlertView} is tapped; position -1 is the cancel button. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
