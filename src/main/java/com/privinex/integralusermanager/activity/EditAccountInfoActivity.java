/*
 * Shows the current account read-only and decides whether the user may open the account editor. A
 * positive accountUpdateNum from the launching intent means no edits remain, so the confirm click
 * shows a tip instead. Otherwise it opens EditAccountActivity.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

public class EditAccountInfoActivity extends BaseActivity {

    private TextView tvAccount;
    private TextView tvSure;

    private int accountUpdateNum = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_account_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("账号");

        tvAccount = findViewById(R.id.tv_account);
        tvSure = findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);

        if (!Utils.isEmpty(AppValue.account)) {
            tvAccount.setText(AppValue.account);
        }

        // Defaults to 0 when the extra is absent, which leaves editing allowed.
        accountUpdateNum = getIntent().getIntExtra("accountUpdateNum", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            if (accountUpdateNum > 0) {
                DialogUtils.showTipsDialog1(this, "", "", "您的账号修改次数已用完，无法再次修改。", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // 什么都不做
                    }
                });
                // When the shared dialog reference is set, its confirm button is hidden, since the
                // tip's callback does nothing.
                if (TipsDialog1.tipsDialig != null) {
                    TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
                }
            } else {
                Intent intent = new Intent(this, EditAccountActivity.class);
                startActivity(intent);
                // This screen finishes after launching the editor, so going back from the editor
                // skips it.
                finish();
            }
        }
    }
}
