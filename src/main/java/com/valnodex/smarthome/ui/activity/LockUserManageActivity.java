/*
 * Lists the users of one door lock device and lets the user rename one, or, when opened in link
 * mode, pick one and return it to the caller. initData queries the "doorUser" table for the device
 * id taken from the intent; requestTableResponse receives the reply as an event and replaces the
 * list. Tapping a child view in a row opens a name dialog whose confirm button sends command
 * "2315", and requestSendResponse writes the new name into the tapped entry on success. Both
 * requests open the loading dialog before sending and close it on the matching reply, and initData
 * relies on the dialog and App created in initView.
 */
package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.adapter.LockUserManageAdapter;
import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.base.BaseActivity;
import com.valnodex.smarthome.baselibs.utils.AppUtils;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.baselibs.utils.ToastUtils;
import com.valnodex.smarthome.data.model.DoorUser;
import com.valnodex.smarthome.data.model.RequestSendEvent;
import com.valnodex.smarthome.data.model.RequestTableEvent;
import com.valnodex.smarthome.view.LoadingDialog;
import com.valnodex.smarthome.view.alertview.AlertView;
import com.valnodex.smarthome.zigbeegate.RequestSend;
import com.valnodex.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class LockUserManageActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter; replies change it in place with clear and addAll, so the
     * adapter keeps seeing the same list object.
     */
    private List<DoorUser> mList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LockUserManageAdapter mAdapter;
    private LoadingDialog loadingDialog;
    private App mApp;
    private String deviceId;
    private AlertView mAlertView;
    private EditText mEtName;
    private InputMethodManager mInputMethodManager;
    /**
     * The entry last tapped for renaming, shared by showAlertView and requestSendResponse, which
     * writes the new name into it.
     */
    private DoorUser item;
    private boolean mIsLink;
    private String fc;

    @Override
    protected void getIntent(Intent intent) {
        deviceId = intent.getStringExtra("deviceId");
        // Without the "isLink" extra the flag is false, and tapping a whole row does nothing.
        mIsLink = intent.getBooleanExtra("isLink", false);
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        loadingDialog = new LoadingDialog(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LockUserManageAdapter(R.layout.item_lock_user_message, mList);
        mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }


    // in link mode, picking a user returns it to the caller with the matching function code
    BaseQuickAdapter.OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        DoorUser item = (DoorUser) adapter.getItem(position);
        if (mIsLink) {
            Intent intent = new Intent();
            // Door user types map to function codes: type "1" gives "6", "2" gives "7" and "3"
            // gives "8"; for example a type "2" user is returned with fc "7" plus its name and id.
            switch (item.getDoorUserType()) {
                case "1":
                    fc = "6";
                    break;
                case "2":
                    fc = "7";
                    break;
                case "3":
                    fc = "8";
                    break;
            }

            intent.putExtra("fc", fc);
            intent.putExtra("doorUserName", item.getDoorUserName());
            intent.putExtra("doorUserId", item.getDoorUserId());
            // The caller has to check for result code 888 to read these extras.
            setResult(888, intent);
            finish();
        }
    };


    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        // Stored in the field rather than passed along, so the reply handler can find the entry it
        // must update.
        item = (DoorUser) adapter.getItem(position);
        showAlertView(item);
    };

    private void showAlertView(DoorUser item) {
        // The keyboard is hidden on any button; position -1 only closes the dialog, and every
        // other position is treated as confirmation.
        mAlertView = new AlertView("请输入用户名", null, "取消", null,
                new String[]{"确定"}, this, AlertView.Style.Alert, (o, position) -> {
            AppUtils.hideKeyBoard(this, mEtName);
            if (o == mAlertView && position == -1) {
                mAlertView.dismiss();
            } else if (o == mAlertView && position != -1) {
                // An empty or blank name sends nothing.
                if (mEtName.getText().toString().trim().isEmpty()) {
                    ToastUtils.showLong(R.string.not_yet_add_user_name);
                } else {
                    loadingDialog.show();
                    // The body is a JSON object with the entry's deviceId, doorUserId and
                    // doorUserType plus the trimmed new name, wrapped in a RequestSend for command
                    // "2315".
                    Map<String, Object> map = new HashMap<>();
                    map.put("deviceId", item.getDeviceId());
                    map.put("doorUserId", item.getDoorUserId());
                    map.put("doorUserType", item.getDoorUserType());
                    map.put("doorUserName", mEtName.getText().toString().trim());
                    JSONObject object = new JSONObject(map);
                    mApp.sendRequest(new RequestSend(
                            Const.CLIENT_SESSION,
                            Const.CLIENT_ID,
                            "2315",
                            "0",
                            object.toString()).getByte());
                }
            }
        });
        // The name field is inflated, prefilled with the current name and attached before show.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        mEtName = extView.findViewById(R.id.etName);
        mEtName.setText(item.getDoorUserName());
        mEtName.setOnFocusChangeListener((v, hasFocus) -> {
            boolean isOpen = mInputMethodManager.isActive();
            // The dialog's bottom margin becomes 120 when the field gains focus while the input
            // method is active, and 0 otherwise.
            mAlertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
        });
        mAlertView.addExtView(extView);
        mAlertView.show();

    }

    @Override
    protected void initData() {
        loadingDialog.show();
        // The query body carries only the device id, e.g. {"deviceId":"<id>"}, and asks for the
        // "doorUser" table.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        mApp.sendRequest(new RequestTable(
                Const.CLIENT_SESSION,
                Const.CLIENT_ID,
                "doorUser",
                new JSONObject(map).toString()).getByte());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        // A successful "2315" reply renames the entry and a failed one only closes the loading
        // dialog; this cmd string must match the one sent in showAlertView.
        if ("0".equals(event.getResult())) {
            // Replies for other commands are ignored, leaving the loading dialog as it is.
            if ("2315".equals(event.getData().optString("cmd"))) {
                loadingDialog.dismiss();
                // The name is read from the dialog's edit field when the reply arrives and stored
                // into the entry last tapped.
                item.setDoorUserName(mEtName.getText().toString());
                mAdapter.notifyDataSetChanged();
            }
        } else if ("2315".equals(event.getData().optString("cmd"))) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            // Replies to other table queries return early without touching the dialog or list.
            if (!"doorUser".equals(event.getData().optString("queryInfo"))) {
                return;
            }
            JSONArray jsonArray = event.getData().optJSONArray("value");
            // A successful reply with no "value" array closes the dialog and keeps the current
            // list.
            if (jsonArray == null) {
                loadingDialog.dismiss();
            } else {
                mList.clear();
                Gson gson = new Gson();
                // Gson turns the array into DoorUser objects, which then replace the whole list.
                List<DoorUser> data = gson.fromJson(jsonArray.toString(),
                        new TypeToken<List<DoorUser>>() {
                        }.getType());
                mList.addAll(data);
                loadingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        } else if ("doorUser".equals(event.getData().optString("queryInfo"))) {
            // A failed query leaves the list as it is.
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_user_manage;
    }

}
