/*
 * Shows the details of an order passed as a serialized MqttWaitOrderBean in the "info" extra, and
 * closes when the confirm text is tapped. If the extra is missing, the layout's default texts stay
 * as they are.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.bean.MqttWaitOrderBean;
import com.privinex.integralusermanager.utils.Utils;

/**
 * 排队提示：收到 MQTT 待确认订单消息（"info"）时显示订单信息
 */
public class ShopWaitOrderActivity extends BaseActivity {

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_wait_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("待确认订单");
        // The cast yields null when there is no "info" extra, and the null check below then skips
        // filling the views.
        MqttWaitOrderBean bean = (MqttWaitOrderBean) getIntent().getSerializableExtra("info");
        // By operator precedence, the name line shows the phone alone when the name is empty,
        // otherwise "name  phone" with two spaces between them. toPlainString avoids scientific
        // notation, so an amount of 1E+2 shows as "¥100". A null amount or score gives an empty
        // text, and a score of 30 shows as "30积分".
        if (bean != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(Utils.isEmpty(bean.getName()) ? bean.getPhone() : bean.getName() + "  " + bean.getPhone());
            ((TextView) findViewById(R.id.tv_pay_amount)).setText(bean.getPayAmount() == null ? "" : "¥" + bean.getPayAmount().toPlainString());
            ((TextView) findViewById(R.id.tv_transfer_score)).setText(bean.getTransferScore() == null ? "" : bean.getTransferScore() + "积分");
            ((TextView) findViewById(R.id.tv_order_num)).setText(bean.getOrderNum());
            ((TextView) findViewById(R.id.tv_use_date)).setText(bean.getUseDate());
        }
        // setOnClickListener(this) compiles only because the activity is itself a
        // View.OnClickListener, so taps arrive in onClick below.
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Any other view id is left to super.onClick only, and only the confirm text finishes the
        // activity.
        if (view.getId() == R.id.tv_sure) {
            finish();
        }
    }
}
