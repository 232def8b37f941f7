/*
 * Hosts the merchant's bottom-tab screen and a push listener for queue orders. A radio group maps
 * each tab to an index (0 to 3) into a fixed fragment list, and switchFragment hides the
 * previously shown fragment and adds or re-shows the chosen one, refreshing its data on re-show.
 * On resume the activity fetches MQTT settings until a client exists, then builds the client,
 * connects, subscribes on connect, and opens ShopWaitOrderActivity for each message on the
 * configured topic. The static instance is set in intView and cleared in onDestroy.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.MqttBeans;
import com.privinex.integralusermanager.manager_shop.bean.MqttWaitOrderBean;
import com.privinex.integralusermanager.manager_shop.fragment.HomeFragment;
import com.privinex.integralusermanager.manager_shop.fragment.MyFragment;
import com.privinex.integralusermanager.manager_shop.fragment.ServiceFragment;
import com.privinex.integralusermanager.manager_user.fragment.RecordFragment;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.push.MqttManager;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.DrawableCenterRadioButton;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ShopMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private FrameLayout fragmentContainers;
    private View viewLine;
    private RadioGroup rg;
    private DrawableCenterRadioButton rbHome;
    private DrawableCenterRadioButton rbIncome;
    private RelativeLayout rlScan;
    private DrawableCenterRadioButton rbCoupon;
    private DrawableCenterRadioButton rbMy;
    //fragment管理
    private ArrayList<BaseFragment> fragments;
    /**
     * The fragment currently shown; it is passed back to switchFragment as the one to hide.
     */
    private Fragment tempFragment;
    private int position = 0;
    /**
     * Skips the refresh on the first onResume, since the fragments have only just been created and
     * load their own data.
     */
    private boolean isFirst = true;
    public static ShopMainActivity instance = null;
    private MqttManager mqttManager; // 管理MQTT连接
    private int qos = 0; // QoS 等级 (0, 1, 2)
    private String topic = "";
    private String TAG = "mqtt消息结果";
    private String clientId = "";
    /**
     * Default only; getMqttConfig replaces it before any client is built, and the same string is
     * the key for connect, subscribe and disconnect.
     */
    private String mqttUrl = "tcp://172.16.2.1:1883";
    private String mqttPassword = "";
    private String mqttUserName = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_main;
    }

    @Override
    public void intView(Bundle bundle) {
        instance = this;
        setTitleTabVisiable(View.GONE);
        setWindowsStatusBar(true);

        fragmentContainers = findViewById(R.id.fragment_containers);
        viewLine = findViewById(R.id.view_line);
        rg = findViewById(R.id.rg);
        rbHome = findViewById(R.id.rb_home);
        rbIncome = findViewById(R.id.rb_income);
        rlScan = findViewById(R.id.rl_scan);
        rbCoupon = findViewById(R.id.rb_coupon);
        rbMy = findViewById(R.id.rb_my);
        rg.setOnCheckedChangeListener(this);
        rlScan.setOnClickListener(this);
        // If this check fires onCheckedChanged, fragments is still null, so getFragment returns
        // null and switchFragment returns early. The getPositionFragment call after initFragment
        // is what first shows HomeFragment.
        rg.check(R.id.rb_home);
        initFragment();
        getPositionFragment();
        activityResult_scan();
        setMainInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSystemCode();
        if (Utils.isEmpty(AppValue.token)) {
            getLoginSaveData();
        }

        // mqttManager is assigned only in setMqttCon after a successful config response, so a
        // failed or rejected request is retried on the next resume.
        if (mqttManager == null) {
            getMqttConfig();
        }

        if (isFirst) {
            isFirst = false;
        } else {
            BaseFragment fragment = getFragment(position);
            // Only MyFragment is refreshed on return to this screen; other tabs refresh only when
            // re-selected.
            if (position == 3) {
                //MyFragment-刷新我的信息
                if (fragment != null) {
                    ((MyFragment) fragment).setDataLoading();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        if (mqttManager != null) {
            // Disconnects by the same URL used in initClient, and drops the reference so a new
            // activity instance fetches the config again.
            mqttManager.disconnect(mqttUrl);
            mqttManager = null;
        }
        DialogUtils.closeAppUpdateTipsDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.rl_scan) {
            //扫一扫
            scanCode(1);
        }
    }

    /*fragment管理*/
    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new RecordFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new MyFragment());
    }

    /**
     * No range check beyond a non-empty list; callers pass position, which onCheckedChanged keeps
     * between 0 and 3.
     */
    private BaseFragment getFragment(int position) {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * fragment is the one currently shown, to hide; temp is the target. A first-time target is
     * added and loads by itself, while a target that was already added is shown and told to
     * reload.
     */
    private void switchFragment(Fragment fragment, BaseFragment temp) {
        if (tempFragment == temp) {
            //不切换相同fragment
            return;
        }
        // Updated before the null check, so a null target still counts as the current one; a later
        // null request then returns at the equality check.
        tempFragment = temp;
        if (temp == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!temp.isAdded()) {
            //Fragment未添加，隐藏当前的并添加新的
            if (fragment != null) {
                transaction.hide(fragment);
            }
            transaction.add(R.id.fragment_containers, temp).commit();
        } else {
            if (fragment != null) {
                transaction.hide(fragment);
            }
            transaction.show(temp).commit();
            // Clears isCurrent on every fragment before the position-based refresh below.
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment baseFragment = fragments.get(i);
                baseFragment.isCurrent = false;
            }
            //判断显示的Fragment
            if (position == 0 && temp != null) {
                //HomeFragment-刷新首页数据
                ((HomeFragment) temp).setDataLoading();
            } else if (position == 1 && temp != null) {
                //RecordFragment-刷新排队记录数据
                ((RecordFragment) temp).setDataLoading(false);
            } else if (position == 2 && temp != null) {
                //ServiceFragment

            } else if (position == 3 && temp != null) {
                //MyFragment-刷新我的信息
                ((MyFragment) temp).setDataLoading();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An unrecognised id leaves position as it was, so getPositionFragment finds the same
        // fragment and switchFragment returns without a transaction.
        if (i == R.id.rb_home) {
            //首页
            position = 0;
        } else if (i == R.id.rb_income) {
            //排队记录
            position = 1;
        } else if (i == R.id.rb_coupon) {
            //商家服务
            position = 2;
        } else if (i == R.id.rb_my) {
            //我的
            position = 3;
        }
        getPositionFragment();
    }

    private void getPositionFragment() {
        BaseFragment fragment = getFragment(position);
        switchFragment(tempFragment, fragment);
    }

    /*获取Mqtt配置信息*/
    private void getMqttConfig() {
        String strUrl = "http://app.shop-platform.example/platform/merchant/index/get_mqtt_config";
        String url = setUrl(strUrl);
        // Only code 200 with non-null data proceeds to the client setup; a failure is only logged,
        // leaving mqttManager null.
        disposable = NetworkHelper.request(ewpApi.getMqttConfig(url), response -> {
            Log.d("获取mqtt信息结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null) {
                MqttBeans data = response.getData();
                mqttUrl = "tcp://" + data.getUri();
                //mqtt服务端口号
                if (!Utils.isEmpty(data.getPort()))
                    mqttUrl += ":" + data.getPort();
                // Published in AppValue so other code can read the broker address in use.
                AppValue.mqttServerURI = mqttUrl;

                mqttPassword = data.getPassword();
                mqttUserName = data.getUserName();
                // Set before setMqttCon, because the connect callback subscribes to it and the
                // message callback compares against it.
                topic = data.getConfirmReciveTopic();
                setMqttCon();
            }
        }, msg -> {
            Log.e("获取mqtt信息错误结果", msg);
        });
    }

    /*初始化mqtt信息*/
    private void setMqttCon() {
        // 获取MqttManager实例
        mqttManager = MqttManager.getInstance();

        // Client ID设置
        long timestamp = System.currentTimeMillis();
        // Appending the current millisecond time gives each setup a different client id.
        clientId = AppValue.packageName + timestamp;

        // 初始化MQTT客户端
        mqttManager.initClient(this, mqttUrl, clientId);

        // 设置连接选项（用户名、密码等）
        mqttManager.setConnectionOptions(mqttUrl, mqttUserName, mqttPassword);

        // 设置连接状态监听器
        mqttManager.setConnectionStateListener(new MqttManager.ConnectionStateListener() {
            // Runs for reconnects too, so the subscription is restored after every connection.
            @Override
            public void onConnected(String serverURI, boolean reconnect) {
                Log.d(TAG, "连接成功: " + serverURI + ", isReconnect: " + reconnect);

                // 连接成功后订阅配置的主题
                mqttManager.subscribe(mqttUrl, topic, qos, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // 订阅成功
                        Log.d(TAG, "主题订阅成功: " + topic);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        // 订阅失败
                        Log.e(TAG, "主题订阅失败: " + topic, exception);
                    }
                });
            }

            @Override
            public void onDisconnected(String serverURI, Throwable cause) {
                Log.e(TAG, "Disconnected from MQTT server: " + serverURI, cause);
            }

            @Override
            public void onMessageReceived(String topic, MqttMessage message) {
                // 接收到消息
                Log.d(TAG, "消息接收结果topic: " + topic + ", payload: " + new String(message.getPayload()));
                // The parameter topic shadows the field, so the field is read through
                // ShopMainActivity.this. Both must be non-empty, so messages arriving before a
                // topic is configured are ignored.
                if (!Utils.isEmpty(topic) && !Utils.isEmpty(ShopMainActivity.this.topic) && topic.equals(ShopMainActivity.this.topic)) {
                    //成功接收到订阅的mqtt消息，跳转到排队提示页面
                    String strResult = new String(message.getPayload());
                    // 检查字符串是否包含"【"或"】"
                    if (strResult.contains("【") || strResult.contains("】")) {
                        // Only the text after the first "】" is kept, e.g. "【tag】{...}" becomes
                        // "{...}". A payload with "【" but no "】" gives -1 here and is parsed
                        // unchanged.
                        int index = strResult.indexOf("】");
                        if (index != -1) {
                            // 截取"】"之后的字符串
                            strResult = strResult.substring(index + 1);
                        }
                    }
                    // The remaining text must be JSON matching MqttWaitOrderBean. A malformed
                    // payload makes Gson throw inside this callback.
                    MqttWaitOrderBean bean = new Gson().fromJson(strResult, MqttWaitOrderBean.class);

                    // A new ShopWaitOrderActivity is started for every matching message, with the
                    // parsed order under the "info" extra.
                    Intent intent = new Intent(ShopMainActivity.this, ShopWaitOrderActivity.class);
                    intent.putExtra("info", bean);
                    startActivity(intent);
                }
            }
        });

        // 连接MQTT服务器
        mqttManager.connect(mqttUrl);
    }
}
