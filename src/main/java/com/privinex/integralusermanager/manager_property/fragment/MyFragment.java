/*
 * Builds the "My" page for the signed-in property-management account: a profile header, a points
 * total, and shortcuts to the management, report, service and payment screens. The views bound in
 * initViews must exist before setListeners and initData touch them. setDataLoading starts the
 * account-info request, and pull-to-refresh calls it again. The response goes through setUserInfo,
 * which copies profile fields into the shared static AppValue and then repaints the header from
 * AppValue. Other screens opened from here, such as account management and payment setup, read the
 * same AppValue fields (userId, payId, isMaster) as intent extras.
 */
package com.privinex.integralusermanager.manager_property.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.CustomerActivity;
import com.privinex.integralusermanager.activity.JoinInfoActivity;
import com.privinex.integralusermanager.activity.NoticeActivity;
import com.privinex.integralusermanager.activity.SetActivity;
import com.privinex.integralusermanager.activity.StudyActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.WyPaymentTipsDialog;
import com.privinex.integralusermanager.manager_property.activity.AccountActivity;
import com.privinex.integralusermanager.manager_property.activity.CellActivity;
import com.privinex.integralusermanager.manager_property.activity.ExchangeReportActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyInfoActivity;
import com.privinex.integralusermanager.manager_property.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_property.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_property.activity.SettlementReportActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketActivity;
import com.privinex.integralusermanager.manager_property.activity.UserReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverRecordActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.WalletActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
	/**
	 * Set to false the first time the missing-payment dialog is shown, so this fragment instance
	 * shows it at most once, however many refreshes follow.
	 */
	private boolean isFirst = true;
	private SmartRefreshLayout smartrefreshlayout;
	private ScrollView scrollView;
	private LinearLayout llUserinfo,llPromoCode;
	private CircleImageView ivHead;
	private TextView tvName, tvPhone, tvAddress;
	private RelativeLayout rlScan, rlNotice, rlSet;

	private LinearLayout llInternalInfo;
	private TextView tvTotalIntegral, tvScoreInfo;
	private TextView tvWallet;
	private RelativeLayout rlCode;
	private LinearLayout llScoreCode, llPromotionCode;

	private RelativeLayout rlCommonInfo;
	private LinearLayout llCommonInfo1;
	private TextView tvTips1;
	private LinearLayout llAccountManager, llCellManager, llComplaints;
	private TextView tvComplaintNum;
	private LinearLayout llAccused;
	private TextView tvAccusedNum;
	private LinearLayout llSupermarket;

	private LinearLayout llReportInfo;
	private LinearLayout llExchangeReport, llInternalReport, llUserReport, llSettlementReport;

	private LinearLayout llServerInfo, llServerInfo2;
	private LinearLayout llMyProperty;
	private LinearLayout llStudy, llCustomerService, llJoin, llPaymentInfo, llSettlement;

	private double amount = 0;
	private int scores = 0;

	@Override
	protected int getLayoutId() {
		// Every id looked up in initViews must exist in this layout. A missing id makes
		// findViewById return null, and the first method call on that field throws a
		// NullPointerException.
		return R.layout.fragment_property_my;
	}

	@Override
	protected void initViews(View v, Bundle savedInstanceState) {
		smartrefreshlayout = (SmartRefreshLayout) v.findViewById(R.id.smartrefreshlayout);
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		llUserinfo = (LinearLayout) v.findViewById(R.id.ll_userinfo);
		ivHead = (CircleImageView) v.findViewById(R.id.iv_head);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvPhone = (TextView) v.findViewById(R.id.tv_phone);
		tvAddress = (TextView) v.findViewById(R.id.tv_address);

		rlScan = (RelativeLayout) v.findViewById(R.id.rl_scan);
		rlNotice = (RelativeLayout) v.findViewById(R.id.rl_notice);
		tvNoticeNum = (TextView) v.findViewById(R.id.tv_notice_num);
		rlSet = (RelativeLayout) v.findViewById(R.id.rl_set);

		llInternalInfo = (LinearLayout) v.findViewById(R.id.ll_internal_info);
		tvTotalIntegral = (TextView) v.findViewById(R.id.tv_total_integral);
		tvScoreInfo = (TextView) v.findViewById(R.id.tv_score_info);
		tvWallet = (TextView) v.findViewById(R.id.tv_wallet);
		rlCode = (RelativeLayout) v.findViewById(R.id.rl_code);
		llScoreCode = (LinearLayout) v.findViewById(R.id.ll_score_code);
		llPromotionCode = (LinearLayout) v.findViewById(R.id.ll_promotion_code);
		llPromoCode = (LinearLayout) v.findViewById(R.id.ll_promo_code);

		rlCommonInfo = (RelativeLayout) v.findViewById(R.id.rl_common_info);
		tvTips1 = (TextView) v.findViewById(R.id.tv_tips1);
		llCommonInfo1 = (LinearLayout) v.findViewById(R.id.ll_common_info1);
		llAccountManager = (LinearLayout) v.findViewById(R.id.ll_account_manager);
		llCellManager = (LinearLayout) v.findViewById(R.id.ll_cell_manager);
		llComplaints = (LinearLayout) v.findViewById(R.id.ll_complaints);
		tvComplaintNum = (TextView) v.findViewById(R.id.tv_complaint_num);
		llAccused = (LinearLayout) v.findViewById(R.id.ll_accused);
		tvAccusedNum = (TextView) v.findViewById(R.id.tv_accused_num);
		llSupermarket = (LinearLayout) v.findViewById(R.id.ll_supermarket);

		llReportInfo = (LinearLayout) v.findViewById(R.id.ll_report_info);
		llExchangeReport = (LinearLayout) v.findViewById(R.id.ll_exchange_report);
		llInternalReport = (LinearLayout) v.findViewById(R.id.ll_internal_report);
		llUserReport = (LinearLayout) v.findViewById(R.id.ll_user_report);
		llSettlementReport = (LinearLayout) v.findViewById(R.id.ll_settlement_report);


		llServerInfo = (LinearLayout) v.findViewById(R.id.ll_server_info);
		llMyProperty = (LinearLayout) v.findViewById(R.id.ll_my_property);
		llStudy = (LinearLayout) v.findViewById(R.id.ll_study);
		tvStudyNum = (TextView) v.findViewById(R.id.tv_study_num);
		llCustomerService = (LinearLayout) v.findViewById(R.id.ll_customer_service);
		llJoin = (LinearLayout) v.findViewById(R.id.ll_join);
		llPaymentInfo = (LinearLayout) v.findViewById(R.id.ll_paymentInfo);
		llSettlement = (LinearLayout) v.findViewById(R.id.ll_settlement);
		llServerInfo2 = (LinearLayout) v.findViewById(R.id.ll_server_info2);


	}

	@Override
	protected void setListeners() {
		// All clickable views share the fragment as their listener, and onClick tells them apart
		// by view id. A view added here also needs a matching branch in onClick, or its tap does
		// nothing beyond the base handling.
		rlScan.setOnClickListener(this);
		rlSet.setOnClickListener(this);
		llPromoCode.setOnClickListener(this);
		llAccountManager.setOnClickListener(this);
		llCellManager.setOnClickListener(this);
		llComplaints.setOnClickListener(this);
		llAccused.setOnClickListener(this);
		tvScoreInfo.setOnClickListener(this);
		llMyProperty.setOnClickListener(this);
		llStudy.setOnClickListener(this);
		llCustomerService.setOnClickListener(this);
		llJoin.setOnClickListener(this);
		rlNotice.setOnClickListener(this);
		llSupermarket.setOnClickListener(this);
		tvWallet.setOnClickListener(this);
		llExchangeReport.setOnClickListener(this);
		llInternalReport.setOnClickListener(this);
		llSettlementReport.setOnClickListener(this);
		llUserReport.setOnClickListener(this);
		llPaymentInfo.setOnClickListener(this);
		llSettlement.setOnClickListener(this);
		llScoreCode.setOnClickListener(this);
		llPromotionCode.setOnClickListener(this);

		activityResult_scan();
		// Over-scroll is turned off on the scroll view and bounce is turned off on the refresh
		// layout, so a downward pull at the top only drives the refresh header.
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		//下拉刷新
		smartrefreshlayout.setEnableOverScrollBounce(false);
		smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		// Only pull-to-refresh is offered, because load-more is disabled. The header stays in its
		// refreshing state until accountInfo's success or error callback calls finishRefresh.
		smartrefreshlayout.setEnableLoadMore(false);
		smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {
					// A refresh reruns exactly the same loading as the first open of the page.
					setDataLoading();
				}
			});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		//主账号显示结算入口和钱包
		if (AppValue.isMaster) {
			llServerInfo2.setVisibility(View.VISIBLE);
			tvWallet.setVisibility(View.VISIBLE);
		} else {
			llServerInfo2.setVisibility(View.GONE);
			tvWallet.setVisibility(View.GONE);
		}
		setDataLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setDataLoading() {
		isCurrent = true;
		// The request is asynchronous, so setDataLoading returns before the header is updated.
		accountInfo();

		//角标
		tipsTotal(1);
		tipsTotal(2);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.rl_scan) {
			scanCode();
		} else if (id == R.id.ll_promo_code) {
			setDialogTips("");
		} else if (id == R.id.ll_supermarket) {
			startActivity(new Intent(getActivity(), SupermarketActivity.class));
		} else if (id == R.id.rl_set) {
			startActivity(new Intent(getActivity(), SetActivity.class));
		} else if (id == R.id.tv_wallet) {
			startActivity(new Intent(getActivity(), WalletActivity.class));
		} else if (id == R.id.ll_score_code) {
			startActivity(new Intent(getActivity(), ScoreCodeActivity.class));
		} else if (id == R.id.ll_promotion_code) {
			startActivity(new Intent(getActivity(), PromotionCodeActivity.class));

		} else if (id == R.id.ll_account_manager) {
			Intent intent = new Intent(getActivity(), AccountActivity.class);
			// AppValue.userId is filled by setUserInfo. Before the first successful account-info
			// response, it holds whatever value was set elsewhere earlier.
			intent.putExtra("wyId", AppValue.userId);
			startActivity(intent);
		} else if (id == R.id.ll_cell_manager) {
			startActivity(new Intent(getActivity(), CellActivity.class));
		} else if (id == R.id.ll_complaints) {
			startActivity(new Intent(getActivity(), ComplaintRecordActivity.class));
		} else if (id == R.id.ll_accused) {
			startActivity(new Intent(getActivity(), ComplaintCoverRecordActivity.class));
		} else if (id == R.id.ll_exchange_report) {
			startActivity(new Intent(getActivity(), ExchangeReportActivity.class));
		} else if (id == R.id.ll_internal_report) {
			startActivity(new Intent(getActivity(), ScoreReportActivity.class));
		} else if (id == R.id.ll_user_report) {
			startActivity(new Intent(getActivity(), UserReportActivity.class));
		} else if (id == R.id.ll_settlement_report) {
			startActivity(new Intent(getActivity(), SettlementReportActivity.class));
		} else if (id == R.id.ll_my_property) {
			startActivity(new Intent(getActivity(), PropertyInfoActivity.class));
		} else if (id == R.id.ll_study) {
			startActivity(new Intent(getActivity(), StudyActivity.class));
		} else if (id == R.id.ll_customer_service) {
			startActivity(new Intent(getActivity(), CustomerActivity.class));
		} else if (id == R.id.ll_join) {
			startActivity(new Intent(getActivity(), JoinInfoActivity.class));
		} else if (id == R.id.rl_notice) {
			startActivity(new Intent(getActivity(), NoticeActivity.class));

		} else if (id == R.id.ll_paymentInfo) {
			// The branch is chosen by isMaster at the moment of the tap. Both branches open
			// RebateOpenActivity with entrance=true and the current payId, and only a non-master
			// account also sends its own userId as agentUserId. payId may still be unset if no
			// response has carried one.
			if (AppValue.isMaster) {
				Intent intent1 = new Intent(getActivity(), RebateOpenActivity.class);
				intent1.putExtra("entrance", true);
				intent1.putExtra("payId", AppValue.payId);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(getActivity(), RebateOpenActivity.class);
				intent1.putExtra("entrance", true);
				intent1.putExtra("agentUserId", AppValue.userId);
				intent1.putExtra("payId", AppValue.payId);
				startActivity(intent1);
			}
		} else if (id == R.id.ll_settlement) {
			startActivity(new Intent(getActivity(), SettlementActivity.class));
		}
	}

	@SuppressLint("SetTextI18n")
	private void setUserInfo(UserBean data) {
		// With null data, no globals change, but the header below is still repainted from the
		// AppValue values left by earlier loads or other screens.
		if (data != null) {
			AppValue.userId = data.getId();
			AppValue.headImg = data.getHeadImg();
			AppValue.userName = data.getName();
			AppValue.phone = data.getPhone();
			AppValue.accountId = data.getInviteCode(); //账号ID=邀约码

			// Null points show "0". Otherwise the value is turned into a string by concatenation;
			// for example, 1500 shows as "1500".
			tvTotalIntegral.setText(data.getPoints() != null ? "" + data.getPoints() : "0");

			String address = "";
			if (!Utils.isEmpty(data.getProvince())) address = data.getProvince();
			if (!Utils.isEmpty(data.getCity())) address += data.getCity();
			if (!Utils.isEmpty(data.getArea())) address += data.getArea();
			if (!Utils.isEmpty(data.getStreet())) address += data.getStreet();
			if (!Utils.isEmpty(data.getAddress())) address += data.getAddress();

			// The address line shows the company name, or is blank when the response has none.
			tvAddress.setText(!Utils.isEmpty(data.getCompanyName()) ? data.getCompanyName() : "");

			// payId is only overwritten when the response carries a non-empty one, so an empty
			// payId leaves the previous AppValue.payId in place.
			if(!Utils.isEmpty(data.getPayId())){
				AppValue.payId = data.getPayId();
			}else {
			//未开通支付的主账号，首次加载时提示一次
				if(isFirst && AppValue.isMaster){
					// isFirst is cleared before the dialog opens, so a refresh while the dialog is
					// still showing cannot open a second one. Non-master accounts are never
					// prompted here.
					isFirst = false;
					noPayment();
				}
			}
		}
		// The avatar is loaded only when a head image is known, and otherwise ivHead keeps
		// whatever the layout gives it. Glide.with(this) ties the load to the fragment's
		// lifecycle, and error() shows tx_yh if the load fails.
		if (!Utils.isEmpty(AppValue.headImg)) {
			//logo
			String headImg = FileImageUtil.getFileUrl(AppValue.headImg, "logo", "WEBP");
			Glide.with(this)
					.load(headImg)
					.centerCrop()
					.error(R.mipmap.tx_yh)
					.into(ivHead);
		}
		// An empty name leaves the current text unchanged.
		if (!Utils.isEmpty(AppValue.userName)) tvName.setText(AppValue.userName);
		// For example, accountId "A123" shows "账号ID:A123", and an empty one shows "账号ID:暂无".
		if (!Utils.isEmpty(AppValue.accountId)) {
			tvPhone.setText("账号ID:" + AppValue.accountId);
		} else {
			tvPhone.setText("账号ID:暂无");
		}
	}



	//查询用户信息
	private void accountInfo() {
		String url = setUrl("http://api.example/platform/property/account/get_account_info");

		// Both the success and the error callback stop the refresh header, so the spinner ends
		// whatever the outcome. Only code 200 updates the header. Any other code shows the
		// server's message and leaves the displayed data and AppValue as they were, and a network
		// error only logs.
		disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
			smartrefreshlayout.finishRefresh();
			smartrefreshlayout.finishLoadMore();
			Log.d("获取用户信息结果", new Gson().toJson(response));
			if (response.getCode() == 200) {
				setUserInfo(response.getData());
			} else {
				showToast(response.getMsg());
			}
		}, message -> {
			smartrefreshlayout.finishRefresh();
			smartrefreshlayout.finishLoadMore();
			Log.e("获取用户信息错误结果", message);
		});
	}


	private void noPayment(){
		// Confirming the dialog opens payment setup. quitLoginInterface has an empty body, so
		// choosing it only returns.
		DialogUtils.showPaymentTipsDialog(getActivity(), new WyPaymentTipsDialog.DialogInterface() {
			@Override
			public void DialogTureInterface() {
				//开通支付
				if (AppValue.isMaster) {
					Intent intent1 = new Intent(getActivity(), RebateOpenActivity.class);
					intent1.putExtra("entrance", true);
					intent1.putExtra("payId", AppValue.payId);
					startActivity(intent1);
				} else {
					Intent intent1 = new Intent(getActivity(), RebateOpenActivity.class);
					intent1.putExtra("entrance", true);
					intent1.putExtra("agentUserId", AppValue.userId);
					intent1.putExtra("payId", AppValue.payId);
					startActivity(intent1);
				}
			}

			@Override
			public void quitLoginInterface() {

			}
		});
	}


	private void wyUserTotal(String cellId) {
		HashMap<String, String> map = new HashMap<>();
		map.put("cellId", cellId);
	}




}
