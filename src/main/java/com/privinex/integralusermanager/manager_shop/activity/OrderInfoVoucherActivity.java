/*
 * Loads one voucher purchase order by the "orderNum" intent extra and shows its status, buyer,
 * amounts, payment method and refund steps. intView binds the views, sets up pull-to-refresh and
 * the refund list, covers the order area with a skeleton, then calls buyVoucherDetail. Both of
 * that request's callbacks dismiss the loading dialog, hide the skeleton and end the refresh. On
 * success they show the content and pass the data to setData; otherwise they show the error panel
 * instead. For refunded orders setRefundProcess rebuilds the list shared with the adapter.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.adapter.RefundProcessAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 订单详情-代金券
public class OrderInfoVoucherActivity extends BaseActivity {
	private SmartRefreshLayout smartrefreshlayout;
	private ScrollView scrollView;

	private LinearLayout llStatus;
	private ImageView ivStatus;
	private TextView tvStatus;

	private LinearLayout llOrderInfo;
	private RelativeLayout rlUserInfo;
	private RelativeLayout rlTips;
	private TextView tvTips1;
	private LinearLayout llUserinfo;
	private ImageView ivHead;
	private TextView tvUserName;
	private TextView tvUserPhone;

	private RelativeLayout rlComplaint;
	private TextView tvComplaintNum;

	private LinearLayout llConsume;
	private TextView tvScoreNo;
	private TextView tvCreateDate;
	private TextView tvPayType;
	private TextView tvVoucherMoney;
	private TextView tvAmount;
	private TextView tvScoreAmount;
	private LinearLayout rlRefund;
	private RecyclerView rvList;

	private LinearLayout llErrorTips;
	private TextView tvErrorTips;

	/**
	 * Appended to the request URL and copied by the copy button; getStringExtra leaves it null if
	 * the intent lacks the extra.
	 */
	private String orderNum = ""; // 代金券订单号
	private RefundProcessAdapter adapter = null;
	/**
	 * The adapter holds this same list object, so setRefundProcess clears and refills it in place
	 * instead of replacing it.
	 */
	private List<PaymentListBean.ProcessBean> list = new ArrayList<>(); // 退款进程
	/**
	 * Starts at 3 in setRefundProcess and drops to 2 when the confirmation step is missing; each
	 * item takes the value current when it is added.
	 */
	private int labelStatus = 1;
	private TextView tvCopyOrder;  // 复制

	@Override
	public int getResLayout() {
		return R.layout.activity_shop_voucher_order_info;
	}

	@Override
	public void intView(Bundle savedInstanceState) {
		setTitle("订单详情");

		smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
		scrollView = findViewById(R.id.scrollView);
		llStatus = findViewById(R.id.ll_status);
		ivStatus = findViewById(R.id.iv_status);
		tvStatus = findViewById(R.id.tv_status);
		llOrderInfo = findViewById(R.id.ll_order_info);
		rlUserInfo = findViewById(R.id.rl_userInfo);
		rlTips = findViewById(R.id.rl_tips);
		tvTips1 = findViewById(R.id.tv_tips1);
		llUserinfo = findViewById(R.id.ll_userinfo);
		ivHead = findViewById(R.id.iv_head);
		tvUserName = findViewById(R.id.tv_userName);
		tvUserPhone = findViewById(R.id.tv_userPhone);
		rlComplaint = findViewById(R.id.rl_complaint);
		tvComplaintNum = findViewById(R.id.tv_complaint_num);
		llConsume = findViewById(R.id.ll_consume);
		tvScoreNo = findViewById(R.id.tv_scoreNo);
		tvCreateDate = findViewById(R.id.tv_createDate);
		tvPayType = findViewById(R.id.tv_payType);
		tvVoucherMoney = findViewById(R.id.tv_voucher_money);
		tvAmount = findViewById(R.id.tv_amount);
		tvScoreAmount = findViewById(R.id.tv_score_amount);
		rlRefund = findViewById(R.id.rl_refund);
		rvList = findViewById(R.id.rv_list);
		llErrorTips = findViewById(R.id.ll_error_tips);
		tvErrorTips = findViewById(R.id.tv_error_tips);
		tvCopyOrder = findViewById(R.id.tv_copy_order);

		rlComplaint.setOnClickListener(this);
		llErrorTips.setOnClickListener(this);
		tvCopyOrder.setOnClickListener(this);

		//解决布局顶部处上拉过度的问题
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		// Turning off bounce keeps the content from overshooting, so only the header pull is left.
		smartrefreshlayout.setEnableOverScrollBounce(false);
		// 刷新控件
		smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)).setAccentColor(getResources().getColor(R.color.white, null)));
		// Only pull-down refresh is used, since the whole order comes from one request.
		smartrefreshlayout.setEnableLoadMore(false);
		smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				buyVoucherDetail(false);
			}
		});

		// Must be read before the first buyVoucherDetail call, because the order number is the
		// last URL path segment.
		orderNum = getIntent().getStringExtra("orderNum");

		initRecyclerView();
		// The skeleton stands in for the order area until either callback of the request hides it.
		setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_shop_order_info);
		// The first load passes false, so the skeleton, not a loading dialog, shows progress.
		buyVoucherDetail(false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.rl_complaint: // 投诉

				break;
			case R.id.ll_error_tips: // 重试
				// A retry passes true, because by then the skeleton is already hidden and the
				// dialog is the only progress indicator.
				buyVoucherDetail(true);
				break;
			case R.id.tv_copy_order: // 复制订单
				// Copies nothing when no order number was passed in.
				if (!Utils.isEmpty(orderNum)) {
					Utils.copy(this, orderNum);
					showToast("复制成功");
				}
				break;
		}
	}

	// 初始化退款进程列表
	private void initRecyclerView() {
		adapter = new RefundProcessAdapter(this, list);
		adapter.setType(2);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvList.setLayoutManager(linearLayoutManager);
		rvList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setAdapterOnClickListener(new RefundProcessAdapter.AdapterOnClickListener() {
			@Override
			public void callPhoneOnclick(View view, int position) {
			}

			@Override
			public void cancelOnClick(View view, int position) {
			}
		});
	}

	/**
	 * 购买代金券详情
	 */
	private void buyVoucherDetail(boolean isReTry) {
		if (isReTry) {
			LoadingUtils.LoadingDailog(this);
		}

		// The map is only written to the log; the server gets the order number from the URL path.
		Map<String, String> map = new HashMap<>();
		map.put("orderNum", orderNum);
		Log.i("获取订单详情参数结果", map.toString());
		String jsonData = setUrl("http://app.example/platform/merchant/core/online_payment/get_buy_voucher_detail/" + orderNum);
		// The subscription is kept in the inherited disposable field.
		disposable = NetworkHelper.request(ewpApi.onlinePaymentDetail(jsonData), response -> {
			LoadingUtils.LoadingDailogDismess();
			if (viewSkeletonScreen != null) {
				viewSkeletonScreen.hide();
			}
			smartrefreshlayout.finishRefresh();
			smartrefreshlayout.finishLoadMore();

			Log.d("获取订单详情结果", new Gson().toJson(response));
			// Only code 200 counts as success; any other code shows a fixed error panel text plus
			// the server message as a toast.
			if (response.getCode() == 200) {
				setSuccessTips();
				setData(response.getData());
			} else {
				setErrorTips("加载失败，请重试");
				showToast(response.getMsg());
			}
		}, error -> {
			LoadingUtils.LoadingDailogDismess();
			// Passing an empty string makes setErrorTips fall back to its default network-failure
			// text.
			setErrorTips("");
			if (viewSkeletonScreen != null) {
				viewSkeletonScreen.hide();
			}
			smartrefreshlayout.finishRefresh();
			smartrefreshlayout.finishLoadMore();

			Log.e("获取订单详情错误结果", error);
		});
	}

	/**
	 * Hides the whole refresh layout, so pull-to-refresh is gone while the error shows and only
	 * tapping the panel retries.
	 */
	private void setErrorTips(String errorInfo) {
		smartrefreshlayout.setVisibility(View.GONE);
		llErrorTips.setVisibility(View.VISIBLE);
		if (!Utils.isEmpty(errorInfo)) {
			tvErrorTips.setText(errorInfo);
		} else {
			tvErrorTips.setText("网络加载异常，请检查后重试");
		}
	}

	private void setSuccessTips() {
		smartrefreshlayout.setVisibility(View.VISIBLE);
		llErrorTips.setVisibility(View.GONE);
	}

	// 展示数据
	@SuppressLint("SetTextI18n")
	private void setData(PaymentListBean.RowsBean rowsBean) {
		// With null data the views keep their previous contents, even though setSuccessTips has
		// already made them visible.
		if (rowsBean != null) {
			if (rowsBean.isRefund()) { // 退款
				rlRefund.setVisibility(View.VISIBLE);
				ivStatus.setBackgroundResource(R.mipmap.tuikuan);
				tvStatus.setText("退款成功");

				setRefundProcess(rowsBean);
			} else {
				ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
				tvStatus.setText("完成");

				rlRefund.setVisibility(View.GONE);
			}

			// One drawable serves as both placeholder and error image, so an order without a head
			// image, which gives an empty URL, shows this default.
			int errorId = R.mipmap.tx_yh;
			// Rounds all four corners by 10dp, applied after CenterCrop so the cropped square is
			// what gets rounded.
			CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
			transformation.setNeedCorner(true, true, true, true);
			String URL = "";
			if (!Utils.isEmpty(rowsBean.getHeadImg())) {
				URL = FileImageUtil.getFileUrl(rowsBean.getHeadImg(), "logo", "WEBP");
			}
			Glide.with(context)
					.load(URL)
					.error(errorId)
					.placeholder(errorId)
					.apply(new RequestOptions().transform(new CenterCrop(), transformation))
					.into(ivHead);

			tvUserName.setText(Utils.isEmpty(rowsBean.getName()) ? "暂无" : rowsBean.getName());
			tvUserPhone.setText(Utils.isEmpty(rowsBean.getPhone()) ? "电话号码：暂无" : "电话号码：" + rowsBean.getPhone());

			BigDecimal base = new BigDecimal(10000);

			if (rowsBean.getTotalAmount() != null) {
				BigDecimal totalScoreAmount = rowsBean.getTotalAmount();
				// Amounts from 10000 up are shown in units of ten thousand, truncated to two
				// decimals with trailing zeros stripped: 123456.78 becomes 12.34 and 20000 becomes
				// 2, followed by the ten-thousand unit sign.
				if (totalScoreAmount.doubleValue() >= 10000) {
					totalScoreAmount = totalScoreAmount.divide(base, 2, RoundingMode.DOWN).stripTrailingZeros();
					tvAmount.setText("消费金额：¥" + totalScoreAmount.toPlainString() + "万");
				} else {
					// Smaller amounts are truncated, not rounded, to two decimals: 99.999 shows as
					// 99.99 and 5 as 5.00.
					totalScoreAmount = totalScoreAmount.setScale(2, RoundingMode.DOWN);
					tvAmount.setText("消费金额：¥" + totalScoreAmount.toString());
				}
			} else {
				tvAmount.setText("消费金额：¥0");
			}

			if (rowsBean.getUsePoints() != null) {
				BigDecimal totalScoreAmount = rowsBean.getUsePoints();
				// Truncated to two decimals like the amount, and shown with a minus sign as a
				// deduction.
				totalScoreAmount = totalScoreAmount.setScale(2, RoundingMode.DOWN);
				tvScoreAmount.setText("用户使用金币抵扣：-¥" + totalScoreAmount.toString());
			} else {
				tvScoreAmount.setText("用户使用金币抵扣：-¥0");
			}

			if (rowsBean.getVoucherAmount() != null) {
				BigDecimal totalScoreAmount = rowsBean.getVoucherAmount();
				totalScoreAmount = totalScoreAmount.setScale(2, RoundingMode.DOWN);
				tvVoucherMoney.setText("代金券面额：¥" + totalScoreAmount.toString());
			} else {
				tvVoucherMoney.setText("代金券面额：¥0");
			}

			// Trade type 1, 2 and 3 map to WeChat, Alipay and UnionPay; null or any other value
			// shows the "other" label.
			if (rowsBean.getTradeType() != null && rowsBean.getTradeType() == 1) {
				tvPayType.setText("支付方式：微信");
			} else if (rowsBean.getTradeType() != null && rowsBean.getTradeType() == 2) {
				tvPayType.setText("支付方式：支付宝");
			} else if (rowsBean.getTradeType() != null && rowsBean.getTradeType() == 3) {
				tvPayType.setText("支付方式：银联");
			} else {
				tvPayType.setText("支付方式：其它");
			}

			tvCreateDate.setText(Utils.isEmpty(rowsBean.getGmtPayment()) ? "消费时间：暂无" : "消费时间：" + rowsBean.getGmtPayment());
			tvScoreNo.setText(Utils.isEmpty(rowsBean.getOrderNum()) ? "交易订单：暂无" : "交易订单：" + rowsBean.getOrderNum());
		}
	}

	/**
	 * 代金券退款进程
	 *
	 * @param rowsBean 退款详情
	 */
	private void setRefundProcess(PaymentListBean.RowsBean rowsBean) {
		// Clearing first keeps a repeated refresh from appending duplicate steps.
		list.clear();

		// The list always ends with exactly two entries: the refund application (item status 1),
		// then the confirmation (item status 2).
		labelStatus = 3;
		if (rowsBean.getVoucherRefundApply() != null) {
			// 退款申请
			rowsBean.getVoucherRefundApply().setLabelStatus(labelStatus);
			rowsBean.getVoucherRefundApply().setItemStatus(1);
			list.add(rowsBean.getVoucherRefundApply());
		} else {
			// A blank ProcessBean fills the slot when the server sent no application, so the list
			// still shows two steps.
			PaymentListBean.ProcessBean processBean = new PaymentListBean.ProcessBean();
			processBean.setLabelStatus(labelStatus);
			processBean.setItemStatus(1);
			list.add(processBean);
		}

		if (rowsBean.getVoucherRefundConfirmed() != null) {
			rowsBean.getVoucherRefundConfirmed().setLabelStatus(labelStatus);
			rowsBean.getVoucherRefundConfirmed().setItemStatus(2);
			list.add(rowsBean.getVoucherRefundConfirmed());
		} else {
			// Set after the application item has been added, so that item keeps label 3: with no
			// confirmation the list is [application with label 3, blank with label 2].
			labelStatus = 2;
			PaymentListBean.ProcessBean processBean = new PaymentListBean.ProcessBean();
			processBean.setLabelStatus(labelStatus);
			processBean.setItemStatus(2);
			list.add(processBean);
		}

		// Needed because the list was changed in place behind the adapter.
		adapter.notifyDataSetChanged();
	}
}
