/*
 * Shows the result screen after a payment and sends the user onward when the confirm button is
 * tapped. The integer extra pageCode picks both the wording and where the user goes next: 2 for an
 * extended regional franchise, 3 for a received payment with its amount, and any other value keeps
 * the layout's default text and goes to the login screen. On confirm it closes other open agent
 * screens through their static instance references, then starts the next screen and finishes
 * itself.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.LoginActivity;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;

public class AgentPaySuccussActivity extends BaseActivity {

    private ImageView ivIcon;
    private TextView tvTips, ivTips1, tvTips2;
    private TextView tvSure;

    /**
     * Defaults to 1 when the extra is absent, which skips both text branches below and leads to
     * the login screen on confirm.
     */
    private int pageCode = 1;

    private String money = "0";

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_pay_succuss;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("支付结果");

        ivIcon = findViewById(R.id.iv_icon);
        tvTips = findViewById(R.id.tv_tips);
        ivTips1 = findViewById(R.id.iv_tips1);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        pageCode = getIntent().getIntExtra("pageCode", 1);
        money = getIntent().getStringExtra("money");

        // Case 3 hides the first tip and shows the second, which holds the amount with a yuan
        // sign, so a money extra of "25.5" displays as ¥25.5.
        if (pageCode == 2) {
            ivTips1.setText("恭喜你！成功延期加盟地区权限一年");
            tvSure.setText("返回首页");
        } else if (pageCode == 3) {
            tvTips.setVisibility(View.GONE);
            tvTips2.setVisibility(View.VISIBLE);
            ivTips1.setText("收款成功");
            tvTips2.setText("¥" + money);
            tvSure.setText("返回首页");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // These screens are closed on every path, so returning home leaves no payment-flow
            // screens on the back stack.
            if (AgentInfoActivity.instance != null) {
                AgentInfoActivity.instance.finish();
            }
            if (AgentJionInfoActivity.instance != null) {
                AgentJionInfoActivity.instance.finish();
            }

            // An open main screen is finished before a fresh one is started, so only one copy
            // stays on the stack.
            if (pageCode == 2) {
                if (AgentMainActivity.instance != null) {
                    AgentMainActivity.instance.finish();
                }
                startActivity(new Intent(this, AgentMainActivity.class));
            } else if (pageCode == 3) {
                if (ShopMainActivity.instance != null) {
                    ShopMainActivity.instance.finish();
                }
                startActivity(new Intent(this, ShopMainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        }
    }

}
