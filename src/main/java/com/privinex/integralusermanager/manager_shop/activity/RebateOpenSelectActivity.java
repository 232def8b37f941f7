/*
 * Lets the user choose between two account types before opening the collection account form.
 * intView reads the shop and merchant extras passed in, and onClick forwards all of them unchanged
 * to HuifucmAddActivity together with cmType 1 for the personal option or 2 for the business
 * option, then closes this screen.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;

/**
 * 开通补贴账号选择
 */
public class RebateOpenSelectActivity extends BaseActivity {

    private LinearLayout llPerson;
    private LinearLayout llBusiness;
    private String shopId = ""; //商户id
    private int pageType = 1;
    private int cmType = 1; //商户类型，1-对私,2-对公
    private String merchantId = "";
    private String sign = "";
    private String code = "";
    private String mchId = "";
    private boolean entrance = false;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_rebate_open_select;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("开通收款码");

        llPerson = (LinearLayout) findViewById(R.id.ll_person);
        llBusiness = (LinearLayout) findViewById(R.id.ll_business);
        llBusiness.setOnClickListener(this);
        llPerson.setOnClickListener(this);

        //上个页面传过来的商户ID
        shopId = getIntent().getStringExtra("shopId");
        // getStringExtra returns null when an extra is absent, so these fields can end up null
        // rather than their empty defaults; pageType falls back to 1 and entrance to false.
        merchantId = getIntent().getStringExtra("merchantId");
        pageType = getIntent().getIntExtra("pageType",1);
        sign = getIntent().getStringExtra("sign");
        code = getIntent().getStringExtra("code");
        entrance = getIntent().getBooleanExtra("entrance",false);
        mchId = getIntent().getStringExtra("mchId");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        // Both branches send the same extras and differ only in cmType; finish removes this screen
        // so going back from the form skips the selection step.
        if (resId == R.id.ll_person){
            Intent intent = new Intent(this,HuifucmAddActivity.class);
            intent.putExtra("shopId",shopId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("pageType",pageType);
            intent.putExtra("sign",sign);
            intent.putExtra("code",code);
            intent.putExtra("entrance",entrance);
            intent.putExtra("cmType",1);
            intent.putExtra("mchId", mchId);
            startActivity(intent);
            finish();
        }else if (resId == R.id.ll_business){
            Intent intent = new Intent(this,HuifucmAddActivity.class);
            intent.putExtra("shopId",shopId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("pageType",pageType);
            intent.putExtra("cmType",2);
            intent.putExtra("sign",sign);
            intent.putExtra("code",code);
            intent.putExtra("entrance",entrance);
            intent.putExtra("mchId", mchId);
            startActivity(intent);
            finish();
        }
    }

}
