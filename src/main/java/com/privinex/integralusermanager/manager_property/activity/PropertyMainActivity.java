/*
 * Hosts five bottom tabs, each backed by one fragment, and swaps them inside a single container
 * when the radio group selection changes. onCheckedChanged maps the checked button to a position
 * from 0 to 4. getPositionFragment then passes the fragment at that index to switchFragment, which
 * hides the shown fragment, adds or shows the next one and records it in tempFragment. Tabs shown
 * again reload their data, while returning to the activity reloads only the My tab. A static
 * instance field points at the live activity until onDestroy, and accountInfo stores the server's
 * user id in AppValue.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_property.fragment.ExchangeFragment;
import com.privinex.integralusermanager.manager_property.fragment.HomeFragment;
import com.privinex.integralusermanager.manager_property.fragment.MyFragment;
import com.privinex.integralusermanager.manager_shop.fragment.ServiceFragment;
import com.privinex.integralusermanager.manager_user.fragment.RecordFragment;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.DrawableCenterRadioButton;

import java.util.ArrayList;

public class PropertyMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set in intView and cleared in onDestroy, so it is non-null only while this activity exists.
     */
    public static PropertyMainActivity instance = null;

    private FrameLayout fragmentContainers;
    private RadioGroup rg;
    private DrawableCenterRadioButton rbHome,rbIncome,rbPay,rbService,rbMy;

    private ArrayList<BaseFragment> fragments;
    /**
     * Index of the selected tab, 0 to 4, matching the order in which initFragment adds the
     * fragments.
     */
    private int position = 0;
    /**
     * Lets onResume skip the first resume, which follows intView, so the My tab is reloaded only
     * on later returns.
     */
    private boolean isFirst = true;
    /**
     * The fragment now shown; switchFragment compares against it so that switching to the same tab
     * does nothing.
     */
    private Fragment tempFragment;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_main;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        instance = this;
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);

        fragmentContainers = (FrameLayout) findViewById(R.id.fragment_containers);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbHome = (DrawableCenterRadioButton) findViewById(R.id.rb_home);
        rbIncome = (DrawableCenterRadioButton) findViewById(R.id.rb_income);
        rbPay = (DrawableCenterRadioButton) findViewById(R.id.rb_pay);
        rbService = (DrawableCenterRadioButton) findViewById(R.id.rb_service);
        rbMy = (DrawableCenterRadioButton) findViewById(R.id.rb_my);

        rg.setOnCheckedChangeListener(this);
        // If checking Home fires onCheckedChanged here, initFragment has not run yet, so
        // getFragment returns null and switchFragment does nothing because tempFragment is also
        // null; the getPositionFragment call after initFragment is what actually shows Home.
        rg.check(R.id.rb_home);
        initFragment();
        getPositionFragment();
        setMainInfo();
        accountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system code is fetched on every resume, and saved login data is reloaded whenever
        // the token is empty.
        getSystemCode();//获取系统代码
        if(Utils.isEmpty(AppValue.token)){
            getLoginSaveData();//获取保存的信息
        }

        if(isFirst){
            isFirst = false;
        }else {
            BaseFragment baseFragment = getFragment(position);
            // 返回页面时只刷新"我的"页
            if(position == 4){
                // The cast holds because index 4 is the MyFragment that initFragment adds last.
                if(baseFragment != null){
                    ((MyFragment)baseFragment).setDataLoading();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from pointing at a destroyed activity.
        instance = null;
        DialogUtils.closeAppUpdateTipsDialog();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new RecordFragment());
        fragments.add(new ExchangeFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new MyFragment());
    }

    private BaseFragment getFragment(int position){
        // Returns null before initFragment has filled the list; callers pass a position from 0 to
        // 4, which stays within the five entries.
        if(fragments != null && fragments.size() > 0){
            return fragments.get(position);
        }
        return null;
    }

    private void switchFragment(Fragment fromFragment, BaseFragment nextFragment) {
        if (tempFragment != nextFragment) {
            tempFragment = nextFragment;
            if (nextFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // On its first visit a fragment is added and marked current without a
                // setDataLoading call; on later visits the hidden instance is shown and its data
                // reloaded.
                if (!nextFragment.isAdded()) {    // 先判断是否被add过
                    if (fromFragment != null) {
                        transaction.hide(fromFragment);
                    }
                    nextFragment.isCurrent = true;
                    transaction.add(R.id.fragment_containers, nextFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    if (fromFragment != null) {
                        transaction.hide(fromFragment);
                    }
                    transaction.show(nextFragment).commit(); // 隐藏当前的fragment，显示下一个
                    for(BaseFragment fragment : fragments){
                        if(fragment != null){
                            fragment.isCurrent = false;
                        }
                    }
                    // This branch reads the position field, not a parameter, so it relies on
                    // onCheckedChanged having set position first; each cast matches the order in
                    // initFragment, and position 3, the ServiceFragment, gets no reload.
                    if(position == 0){
                        if(nextFragment != null){
                            ((HomeFragment)nextFragment).setDataLoading();
                        }
                    }else if(position == 1){
                        if(nextFragment != null){
                            ((RecordFragment)nextFragment).setDataLoading(false);
                        }
                    }else if(position == 2){
                        if(nextFragment != null){
                            ((ExchangeFragment)nextFragment).setDataLoading();
                        }
                    }else if(position == 4){
                        if(nextFragment != null){
                            ((MyFragment)nextFragment).setDataLoading();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rb_home){
            position = 0;
        }else if(checkedId == R.id.rb_income){
            position = 1;
        }else if(checkedId == R.id.rb_pay){
            position = 2;
        }else if(checkedId == R.id.rb_service){
            position = 3;
        }else if(checkedId == R.id.rb_my){
            position = 4;
        }
        getPositionFragment();
    }

    private void getPositionFragment() {
        BaseFragment nextFragment = getFragment(position);
        switchFragment(tempFragment, nextFragment);
    }

    //获取登录用户信息
    private void accountInfo() {
        String nameInterface = setUrl("http://app.platform.example/platform/property/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(nameInterface),response -> {
            Log.d("获取用户信息结果",new Gson().toJson(response));
            if(response.getCode() == 200){
                // userId is updated only on a 200 reply that carries data; other replies and
                // request errors leave it unchanged and are just logged.
                if(response.getData() != null){
                    AppValue.userId = response.getData().getId();
                }
            }
        },s -> {
            Log.e("获取用户信息错误结果",s);
        });
    }
}
