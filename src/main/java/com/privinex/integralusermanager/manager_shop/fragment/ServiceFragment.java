/*
 * Shows the shop's service entries in a four-column grid and opens a screen or a tip dialog when
 * one is tapped. initData fills the shared list from the user's role before creating the adapter,
 * so the adapter sees the complete list. A click passes the tapped position back, the entry at
 * that index in the list is looked up, and its numeric code picks the action. Code 1 opens
 * ShareUserActivity, code 2 opens PromotionActivity, and codes 3 to 10 and 20 show a tip dialog
 * with an empty message.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_agent.bean.MyBean;
import com.privinex.integralusermanager.manager_shop.activity.ShareUserActivity;
import com.privinex.integralusermanager.manager_shop.activity.PromotionActivity;
import com.privinex.integralusermanager.manager_shop.adapter.ServiceAdapter;
import com.privinex.integralusermanager.utils.RoleTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment {
    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    private ImageView ivBg1;
    private RelativeLayout rlTips;
    private RecyclerView rvList;
    /**
     * The third constructor argument is passed as 1; its meaning lies in ServiceAdapter.
     */
    private ServiceAdapter adapter = null;
    /**
     * Shared with the adapter: click positions index this list directly, so its contents must
     * match what the adapter displays.
     */
    private List<MyBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_service;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        rlTitles = (RelativeLayout) rootView.findViewById(R.id.rl_titles);
        rlFinishs = (RelativeLayout) rootView.findViewById(R.id.rl_finishs);
        ivFinish = (ImageView) rootView.findViewById(R.id.iv_finish);
        ivBg1 = (ImageView) rootView.findViewById(R.id.iv_bg1);
        rlTips = (RelativeLayout) rootView.findViewById(R.id.rl_tips);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // serviceData must run first so the adapter is created with the filled list.
        serviceData();
        initRecyclerView();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new ServiceAdapter(getActivity(), list, 1);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);//网格布局，每行4列
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        // Called after the adapter is attached so the grid renders the entries already in the
        // list.
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ServiceAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                MyBean profitBean = list.get(position);
                setIntentActivity(profitBean);
            }
        });
    }

    /**
     * Only codes 1 and 2 create an intent. Codes 3 to 10 and 20 show the tip dialog and leave the
     * intent null. Any other code does nothing.
     */
    private void setIntentActivity(MyBean myBean) {
        Intent intent = null;
        if (myBean.getCode() == 1) {
            intent = new Intent(getActivity(), ShareUserActivity.class);
        } else if (myBean.getCode() == 2) {
            intent = new Intent(getActivity(), PromotionActivity.class);
        } else if (myBean.getCode() == 3) {
            setDialogTips("");
        } else if (myBean.getCode() == 4) {
            setDialogTips("");
        } else if (myBean.getCode() == 5) {
            setDialogTips("");
        } else if (myBean.getCode() == 6) {
            setDialogTips("");
        } else if (myBean.getCode() == 7) {
            setDialogTips("");
        } else if (myBean.getCode() == 8) {
            setDialogTips("");
        } else if (myBean.getCode() == 9) {
            setDialogTips("");
        } else if (myBean.getCode() == 10) {
            setDialogTips("");
        } else if (myBean.getCode() == 20) {
            setDialogTips("");
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Clears the list first so that running it again does not duplicate entries. Codes 1 and 2 are
     * always added first. A property role then adds a single code-20 entry, giving three entries
     * on one grid row; otherwise codes 3 to 10 follow, giving ten entries in rows of 4, 4 and 2.
     */
    private void serviceData() {
        list.clear();
        MyBean myBean = new MyBean();
        myBean.setCode(1);
        myBean.setImg(R.mipmap.fenxiangyonghu);
        myBean.setName("分享用户");
        list.add(myBean);
        MyBean myBean2 = new MyBean();
        myBean2.setCode(2);
        myBean2.setImg(R.mipmap.tuiguangshangjai);
        myBean2.setName("推广商家");
        list.add(myBean2);
        if(RoleTypeUtils.isProperty()){
            MyBean myBean3 = new MyBean();
            myBean3.setCode(20);
            myBean3.setImg(R.mipmap.youhuiquan1);
            myBean3.setName("促销活动");
            // All entries after the first two are marked with setHide(true); how that flag is used
            // is decided by the adapter.
            myBean3.setHide(true);
            list.add(myBean3);
        }else {
            MyBean myBean3 = new MyBean();
            myBean3.setCode(3);
            myBean3.setImg(R.mipmap.youhuiquan1);
            myBean3.setName("优惠券");
            myBean3.setHide(true);
            list.add(myBean3);
            MyBean myBean4 = new MyBean();
            myBean4.setCode(4);
            myBean4.setImg(R.mipmap.daijinquan);
            myBean4.setName("代金券");
            myBean4.setHide(true);
            list.add(myBean4);
            MyBean myBean5 = new MyBean();
            myBean5.setCode(5);
            myBean5.setImg(R.mipmap.pingtaiguanggao);
            myBean5.setName("平台广告");
            myBean5.setHide(true);
            list.add(myBean5);
            MyBean myBean6 = new MyBean();
            myBean6.setCode(6);
            myBean6.setImg(R.mipmap.xuanchuantuiguang);
            myBean6.setName("宣传推广");
            myBean6.setHide(true);
            list.add(myBean6);
            MyBean myBean7 = new MyBean();
            myBean7.setCode(7);
            myBean7.setImg(R.mipmap.huiyuanka);
            myBean7.setName("会员卡");
            myBean7.setHide(true);
            list.add(myBean7);
            MyBean myBean8 = new MyBean();
            myBean8.setCode(8);
            myBean8.setImg(R.mipmap.paiduidashang);
            myBean8.setName("排队打赏");
            myBean8.setHide(true);
            list.add(myBean8);
            MyBean myBean9 = new MyBean();
            myBean9.setCode(9);
            myBean9.setImg(R.mipmap.shendaoquan);
            myBean9.setName("神刀券");
            myBean9.setHide(true);
            list.add(myBean9);
            MyBean myBean10 = new MyBean();
            myBean10.setCode(10);
            myBean10.setImg(R.mipmap.pingjiayoushang);
            myBean10.setName("评价有赏");
            myBean10.setHide(true);
            list.add(myBean10);
        }
    }
}
