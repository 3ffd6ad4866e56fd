/*
 * Keeps one MQTT connection that listens for status messages from a gateway and turns matching
 * ones into DeviceState events on the default EventBus. startLogin stores the credentials, builds
 * the client on first use and connects without blocking. After the first connect the action
 * listener subscribes, and connectComplete subscribes again after automatic reconnects. isLogin
 * tracks whether a subscribed session is thought to be live, and mDisconnect lets connectionLost
 * tell a requested disconnect from a dropped link.
 */
package com.valnodex.smarthome.another.mqtt;

import com.valnodex.smarthome.another.model.DeviceState;
import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.baselibs.utils.LogUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class StateService {

    private static final String TAG = StateService.class.getSimpleName();
    private static StateService instance = null;
    private volatile boolean isLogin;
    public String name = "";
    public String password = "";
    private boolean mDisconnect = false;

    private MqttAndroidClient mMqttClient;
    private MqttConnectOptions conOpt;
    /**
     * Each QoS entry pairs by index with a topic in subscribe, so this array must match the length
     * of the topic array; both hold one entry.
     */
    private static int[] Qos = {2};

    /**
     * Creates the shared instance lazily; the lock on the class makes concurrent first calls build
     * only one.
     */
    public static StateService getInstance() {
        synchronized (StateService.class) {
            if (instance == null) {
                instance = new StateService();
            }
            return instance;
        }
    }

    public void startLogin(String name, String password) {
        this.name = name;
        this.password = password;
        // The client and options are built only once, so later calls change the name and password
        // fields but still connect with the credentials from the first call.
        if (mMqttClient == null) {
            initMqtt(name, password);
        }
        doClientConnection();
    }

    /**
     * 初始化MQTT
     */
    private void initMqtt(String userName, String userPassword) {
        mMqttClient = new MqttAndroidClient(App.sContext, "tcp://mqtt.example:1883", Const.CLIENT_ID);
        mMqttClient.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        // With a clean session the broker forgets subscriptions on disconnect, which is why
        // connectComplete subscribes again after a reconnect.
        conOpt.setCleanSession(true);
        conOpt.setConnectionTimeout(10);
        conOpt.setAutomaticReconnect(true);
        conOpt.setKeepAliveInterval(20);
        conOpt.setUserName(userName);
        conOpt.setPassword(userPassword.toCharArray());
    }

    /**
     * MQTT连接
     */
    private void doClientConnection() {
        if (mMqttClient == null) return;
        if (!mMqttClient.isConnected()) {
            try {
                // connect returns at once and its outcome arrives in iMqttActionListener, so
                // isLogin is not set yet at this point.
                mMqttClient.connect(conOpt, null, iMqttActionListener);
                // Clearing the flag marks any later connection loss as unplanned until
                // mqttDisconnect sets it again.
                mDisconnect = false;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    //获取MQTT连接状态
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtils.i(TAG, "stateClient----->MQTT连接成功");
            isLogin = true;
            try {
                String subTopic = "/gw-id/" + Const.GATE_MAC_ANO + "/apps";
                String[] subTopics = {subTopic};
                mMqttClient.subscribe(subTopics, Qos);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (!isLogin) {
                LogUtils.i(TAG, "stateClient----->MQTT连接失败，未登陆");
            } else {
                LogUtils.i(TAG, "stateClient----->MQTT连接失败，已登陆");
                isLogin = false;
            }
        }
    };

    //连接回调
    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            LogUtils.i(TAG, "stateClient----->connectComplete---------");
            // The first connect subscribes in onSuccess, so only automatic reconnects need to
            // subscribe here.
            if (reconnect) {
                try {
                    String subTopic = "/gw-id/" + Const.GATE_MAC_ANO + "/apps";
                    String[] subTopics = {subTopic};
                    mMqttClient.subscribe(subTopics, Qos);
                    isLogin = true;
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.i(TAG, "stateClient----->connectionLost---------" + cause);
            // After an unplanned loss isLogin stays true, leaving automatic reconnect to restore
            // the session.
            if (mDisconnect) {
                isLogin = false;
                LogUtils.i(TAG, "stateClient----->主动退出，MQTT断开连接");
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            try {
                LogUtils.i(TAG, "stateClient----->发送到服务器的内容 : " + new String(token.getMessage().getPayload()));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            LogUtils.i(TAG, "stateClient----->接收服务器返回的内容 : " + new String(mqttMessage.getPayload()));
            LogUtils.i(TAG, "stateClient----->topic : " + topic);

            // The payload must be a JSON object. A missing uuid reads as an empty string and so
            // matches neither case below.
            JSONObject jsonObject = new JSONObject(new String(mqttMessage.getPayload()));
            String uuid = jsonObject.optString("uuid");
            if (topic.equalsIgnoreCase("/gw-id/" + Const.GATE_MAC_ANO + "/apps")) {
                // Only messages for this client's id or for uuid "0" raise an event. For example,
                // uuid "0" on the apps topic posts one DeviceState, while another client's id
                // posts nothing.
                if (Const.CLIENT_ID.equals(uuid) || "0".equals(uuid)) {
                    EventBus.getDefault().post(new DeviceState());
                }
            }
        }
    };

    public void mqttDisconnect() {
        try {
            if (mMqttClient != null && mMqttClient.isConnected()) {
                // The flag is set before disconnecting, so a connectionLost that follows treats
                // the drop as requested and clears isLogin.
                mDisconnect = true;
                mMqttClient.disconnect(0);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
