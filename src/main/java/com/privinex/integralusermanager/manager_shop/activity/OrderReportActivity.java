/*
 * Shows an order report for one shop and month in a single OrderReportFragment hosted by a
 * ViewPager2. The activity holds the selection in inherited fields (selectShopId, queryMonth,
 * myShopList) and pushes each change into the fragment before starting a refresh. The fragment
 * receives the refresh layout, so a pull-to-refresh only asks it to reload via setLoading. Only
 * master accounts can open the shop picker; others stay on their preset shop.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.ShopChoosedListener;
import com.privinex.integralusermanager.manager_shop.fragment.OrderReportFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// 订单报表
public class OrderReportActivity extends BaseActivity {
	private SmartRefreshLayout smartrefreshlayout;
	private ScrollView scrollView;

	private LinearLayout llTops;
	private LinearLayout llShop;
	private ImageView ivShop;
	private LinearLayout llDate;
	private ViewPager2 pager;

	/**
	 * The list backing the pager adapter; only reportFragment is ever added.
	 */
	private List<Fragment> firstlist = new ArrayList<>();

	/**
	 * Created with the activity so setPager and the listeners can configure it before the pager
	 * attaches it.
	 */
	private OrderReportFragment reportFragment = new OrderReportFragment();

	/**
	 * Kept current by the page-change callback.
	 */
	private int pos = 0; // 选中的

	@Override
	public int getResLayout() {
		return R.layout.activity_shop_order_report;
	}

	@Override
	public void intView(Bundle savedInstanceState) {
		setTitle("订单报表");

		setWindowsStatusBar(true);
		setStatusBarHeight();
		setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
		setTitleColors(getResources().getColor(R.color._33, null));
		setLeftImage(R.mipmap.jiantou_zuo2);

		setIvBg(R.mipmap.bb_bj, 200);

		smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
		scrollView = findViewById(R.id.scrollView);
		llTops = findViewById(R.id.ll_tops);
		llShop = findViewById(R.id.ll_shop);
		tvShop = findViewById(R.id.tv_shop);
		ivShop = findViewById(R.id.iv_shop);
		llDate = findViewById(R.id.ll_date);
		tvDate = findViewById(R.id.tv_date);
		pager = findViewById(R.id.pager);

		llShop.setOnClickListener(this);
		llDate.setOnClickListener(this);

		//解决布局顶部处上拉过度的问题
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		smartrefreshlayout.setEnableOverScrollBounce(false);
		// 刷新控件
		smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
		smartrefreshlayout.setEnableLoadMore(false);
		smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The refresh work is delegated to the fragment, which holds the layout reference
				// given in setPager.
				reportFragment.setLoading();
			}
		});

		setDateSelectListener(new DateSelectListener() {
			@Override
			public void dateClick(String date) {
				// Turns the year-month string in queryMonth into a date on the first day. The
				// refresh runs only once a shop is selected, since the fragment needs both values.
				reportFragment.setMonth(queryMonth + "-01");
				if (!Utils.isEmpty(selectShopId)) {
					smartrefreshlayout.autoRefresh();
				}
			}
		});

		setShopChoosedListener(new ShopChoosedListener() {
			@Override
			public void shopSuccessOnClick() {
				// The shop id goes to the fragment before autoRefresh, so the reload uses the new
				// shop.
				reportFragment.setShopId(selectShopId);
				smartrefreshlayout.autoRefresh();
			}
		});

		// Starts from the shop saved in AppValue; an empty id makes getShopList below run with its
		// last argument true.
		selectShopId = AppValue.shopId;
		selectShopName = AppValue.shopName;
		tvShop.setText(selectShopName);

		// Called before setPager, so the fragments are handled before the pager gets its adapter.
		removeRestoredPagerFragments(savedInstanceState);
		setPager();

		// Both flags are set before initLunarPicker builds the picker.
		isYear = true;
		isMonth = true;
		initLunarPicker(null, null);
		// Master accounts always fetch the shop list. Other accounts hide the shop arrow and fetch
		// only when no shop id was preset.
		if (AppValue.isMaster) {
			getShopList(false, false, Utils.isEmpty(selectShopId));
		} else {
			ivShop.setVisibility(View.GONE);
			if (Utils.isEmpty(selectShopId)) {
				getShopList(false, false, true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.ll_shop: // 选择门店
				if (AppValue.isMaster) {
					// With no cached shops a master account first fetches the area list; otherwise
					// the picker opens at once. Non-master taps do nothing.
					if (myShopList == null || myShopList.size() == 0) {
						franchiseAreaList(true, true, false);
					} else {
						selectShop();
					}
				}
				break;
			case R.id.ll_date: // 时间
				showTimeDialog.showPickerView();
				break;
		}
	}

	private void setPager() {
		// With state saving off, the pager does not restore fragments on recreation and uses the
		// field instance added below.
		pager.setSaveEnabled(false);

		reportFragment.setMonth(queryMonth + "-01");
		reportFragment.setShopId(selectShopId);
		reportFragment.setSmartrefreshlayout(smartrefreshlayout);
		firstlist.add(reportFragment);
		QTqueryAdapter pagerAdapter = new QTqueryAdapter(this, firstlist);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				pos = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
		});
	}

	private class QTqueryAdapter extends FragmentStateAdapter {
		private List<Fragment> list;

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			// Returns the shared instance from the list instead of building a new fragment.
			return list.get(position);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public QTqueryAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
			super(fragmentActivity);
			this.list = list;
		}
	}
}
