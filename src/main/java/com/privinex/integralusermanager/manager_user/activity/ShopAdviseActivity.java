/*
 * Provides a consultation screen that binds its views, recolours the confirm button as the user
 * types, and checks the input when confirm is tapped. The watcher and the click handler both read
 * the trimmed text, so they agree on what counts as empty.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.utils.Utils;

/**
 * 店铺咨询--店铺详情
 */

public class ShopAdviseActivity extends BaseActivity {


    private LinearLayout llName;
    private TextView tvName;
    private TextView tvGrade;
    private LinearLayout llInfo;
    private TextView tvTypeTips;
    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private TextView tvAddress;
    private LinearLayout llConsult;
    private EditText etContent;
    private TextView tvSure;

    /**
     * Holds the trimmed input captured at the latest confirm tap; each tap overwrites it, and it
     * starts as the empty string.
     */
    private String content = "";


    @Override
    public int getResLayout() {
        return R.layout.activity_user_advise;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("意向咨询");
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        tvGrade = findViewById(R.id.tv_grade);
        llInfo = findViewById(R.id.ll_info);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_userName);
        tvUserPhone = findViewById(R.id.tv_userPhone);
        tvAddress = findViewById(R.id.tv_address);
        llConsult = findViewById(R.id.ll_consult);
        etContent = findViewById(R.id.et_content);
        tvSure = findViewById(R.id.tv_sure);

        // The watcher only recolours the button; the input text is read into content only by
        // onClick.
        etContent.addTextChangedListener(textWatcher);
        tvSure.setOnClickListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming makes whitespace-only input count as empty, so typing "   " keeps the
            // a3ceff background, while " hi " switches to colorAccent.
            if (!Utils.isEmpty(etContent.getText().toString().trim())) {
                // The two-argument getColor with a null theme needs API level 23 or later.
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
            } else {
                tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The base class handling runs before the id check, for every clicked view.
        super.onClick(view);
        if (view.getId() == R.id.tv_sure) {
            content = etContent.getText().toString().trim();
            // Empty or whitespace-only input only triggers the toast.
            if (Utils.isEmpty(content)) {
                showToast("请输入咨询内容");
            }
        }
    }
}
