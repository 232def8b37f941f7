/*
 * Hosts the agent's five tabs: home, shop, property, promotion and my. Each RadioGroup button maps
 * to an index in a fixed fragment list. switchFragment adds a fragment the first time it is chosen
 * and after that only hides and shows fragments, asking the re-shown one to reload. onResume
 * reloads the current tab, with the shop and property tabs reloading only when AppValue.finish
 * says so. The static instance lets other screens reach this activity while it lives.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_agent.fragment.HomeFragment;
import com.privinex.integralusermanager.manager_agent.fragment.MyFragment;
import com.privinex.integralusermanager.manager_agent.fragment.PromotionFragment;
import com.privinex.integralusermanager.manager_agent.fragment.PropertyFragment;
import com.privinex.integralusermanager.manager_agent.fragment.ShopFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.DrawableCenterRadioButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgentMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static AgentMainActivity instance;
    private FrameLayout fragmentContainers;
    private RadioGroup rg;
    private DrawableCenterRadioButton rbHome,rbShop,rbWy,rbSearch,rbMy;
    /**
     * Index into fragments, in the order added by initFragment; onCheckedChanged keeps it in step
     * with the checked button.
     */
    private int position = 0;
    private ArrayList<BaseFragment> fragments;
    /**
     * The fragment currently on screen; switchFragment compares against it to skip choosing the
     * same tab again.
     */
    private Fragment tempFragment;
    /**
     * Skips the refresh on the first onResume, since the tab has just been created.
     */
    private boolean isFirst = true;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_main;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        instance = this;
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);

        EventBus.getDefault().register(this);//初始化eventBus
        fragmentContainers = findViewById(R.id.fragment_containers);
        rg = findViewById(R.id.rg);
        rbHome = findViewById(R.id.rb_home);
        rbShop = findViewById(R.id.rb_shop);
        rbWy = findViewById(R.id.rb_wy);
        rbSearch = findViewById(R.id.rb_search);
        rbMy = findViewById(R.id.rb_my);

        rg.setOnCheckedChangeListener(this);
        // This runs before initFragment, so any tab change it triggers finds fragments null,
        // getFragment returns null and nothing is shown; the getPositionFragment call below shows
        // the home tab.
        rg.check(R.id.rb_home);

        initFragment();
        getPositionFragment();

        setMainInfo();
    }

    //接收String事件，暂不处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String event) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        getSystemCode();
        if (Utils.isEmpty(AppValue.token)) getLoginSaveData();

        if (isFirst){
            isFirst = false;
        }else {
            // A value of 2 becomes 1 and then gets the same treatment as 1.
            if (AppValue.finish == 2) AppValue.finish = 1;

            BaseFragment fragment = getFragment(position);
            if (position==0 && fragment!=null){
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.setDataLoading();
            }else if (position==1 && fragment!=null){
                ShopFragment shopFragment = (ShopFragment)fragment;

                // The flag is consumed (set to -1) only when the shop or property tab is current;
                // on the other tabs it stays set until one of those two is current on a later
                // resume.
                if (AppValue.finish == 1){
                    AppValue.finish = -1;
                    shopFragment.setDataLoading(true);
                }
            }else if (position==2 && fragment!=null){
                PropertyFragment propertyFragment = (PropertyFragment) fragment;

                if (AppValue.finish == 1){
                    AppValue.finish = -1;
                    propertyFragment.setDataLoading(true);
                }
            }else if (position == 3 && fragment!=null){
                //推广页不刷新
            }else if(position==4 && fragment!=null){
                MyFragment myFragment = (MyFragment)fragment;
                myFragment.setDataLoading();
            }
        }
    }

    /**
     * 销毁静态对象
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this activity, so a newer instance stored in it is
        // not wiped.
        if (instance == this) instance = null;
        DialogUtils.closeAppUpdateTipsDialog();
        EventBus.getDefault().unregister(this);//注销eventBus
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ShopFragment());
        fragments.add(new PropertyFragment());
        fragments.add(new PromotionFragment());
        fragments.add(new MyFragment());
    }

    /**
     * Returns null until initFragment has run; otherwise position must be 0 to 4.
     */
    private BaseFragment getFragment(int position) {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    private void switchFragment(Fragment from, BaseFragment to) {
        // Choosing the tab already shown does nothing, including no reload.
        if (tempFragment != to) {
            tempFragment = to;
            if (to != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) { // 先判断是否被add过
                    if (from != null) {
                        ft.hide(from);
                    }
                    // A fragment added for the first time is marked current and is not sent
                    // setDataLoading from here.
                    to.isCurrent = true;
                    ft.add(R.id.fragment_containers, to).commit();
                } else {
                    if (from != null) {
                        ft.hide(from);
                    }
                    ft.show(to).commit();
                    // Every fragment, including the one being shown, has isCurrent cleared before
                    // its reload call.
                    for (BaseFragment fragment : fragments){
                        fragment.isCurrent = false;
                    }
                    // Uses the position field, so it must already match "to"; onCheckedChanged
                    // sets it before calling getPositionFragment.
                    if (position==0 && to!=null){
                        HomeFragment homeFragment = (HomeFragment) to;
                        homeFragment.setDataLoading();
                    }else if (position==1 && to!=null){
                        ShopFragment shopFragment = (ShopFragment) to;
                        // Switching tabs passes false, while onResume passes true when
                        // AppValue.finish is 1.
                        shopFragment.setDataLoading(false);
                    }else if(position == 2 && to!=null){
                        PropertyFragment propertyFragment = (PropertyFragment) to;
                        propertyFragment.setDataLoading(false);
                    }else if(position==3 && to!=null){
                        PromotionFragment promotionFragment = (PromotionFragment) to;
                        promotionFragment.setDataLoading();
                    }else if(position==4 && to!=null){
                        MyFragment myFragment = (MyFragment)to;
                        myFragment.setDataLoading();
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_home) {
            position = 0;
        }else if (checkedId == R.id.rb_shop) {
            position = 1;
        }else if(checkedId == R.id.rb_wy){
            position = 2;
        }else if(checkedId == R.id.rb_search){
            position = 3;//推广
        }else if (checkedId == R.id.rb_my){
            position = 4;
        }
        getPositionFragment();
    }

    /**
     * Passing tempFragment as "from" hides whatever is on screen before the chosen fragment is
     * added or shown.
     */
    private void getPositionFragment() {
        BaseFragment fragment = getFragment(position);
        switchFragment(tempFragment,fragment);
    }
}
