/*
 * Shows the details of one voucher, fetched from the server by the id passed in the launching
 * intent's "voucherId" extra. intView binds the views, wires pull-to-refresh and the retry panel
 * to getVoucherCode, lays a skeleton over the info area and starts the first request. Each reply
 * hides the skeleton and stops the refresh. It then either shows the content and fills it through
 * setCodeData, or swaps the content for the error panel. setCodeData renders the QR code, status
 * badge, amount, usage rule and shop details.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

//代金卷详情
public class VoucherInfoActivity extends BaseActivity {

	private SmartRefreshLayout smartrefreshlayout;
	private RelativeLayout rlInfo;
	private LinearLayout llState;
	private TextView tvState, tvRefund, tvDate;
	private ImageView ivState;
	private LinearLayout llShopinfo;
	private ImageView ivHead;
	private TextView tvShopName, tvShopPhone, tvShopAddress;
	private ImageView ivPosition;
	private View view;
	private LinearLayout llMoney;
	private TextView tvMoney;
	private TextView tvFullMoney;
	private ImageView ivCode;
	private View viewBg;
	private LinearLayout llErrorTips;
	private TextView tvErrorTips;
	/**
	 * Sole request parameter. intView overwrites it with the intent extra, which is null when the
	 * launching intent has no such extra.
	 */
	private String voucherId = "";

	@Override
	public int getResLayout() {
		return R.layout.activity_user_voucher_info;
	}

	@Override
	public void intView(Bundle savedInstanceState) {
		setTitle("代金券详情");
		setTitleBg(getResources().getColor(R.color.ffd849, null));
		setTitleColors(getResources().getColor(R.color._33, null));
		setLeftImage(R.mipmap.jiantou_zuo2);

		smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
		llState = (LinearLayout) findViewById(R.id.ll_state);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvRefund = (TextView) findViewById(R.id.tv_refund);
		tvDate = (TextView) findViewById(R.id.tv_date);
		ivState = (ImageView) findViewById(R.id.iv_state);
		rlInfo = (RelativeLayout) findViewById(R.id.rl_info);
		llShopinfo = (LinearLayout) findViewById(R.id.ll_shopinfo);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		tvShopName = (TextView) findViewById(R.id.tv_shop_name);
		tvShopPhone = (TextView) findViewById(R.id.tv_shop_phone);
		tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
		ivPosition = (ImageView) findViewById(R.id.iv_position);
		view = findViewById(R.id.view);
		llMoney = (LinearLayout) findViewById(R.id.ll_money);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvFullMoney = (TextView) findViewById(R.id.tv_full_money);
		ivCode = (ImageView) findViewById(R.id.iv_code);
		viewBg = findViewById(R.id.view_bg);
		llErrorTips = (LinearLayout) findViewById(R.id.ll_error_tips);
		tvErrorTips = (TextView) findViewById(R.id.tv_error_tips);

		tvRefund.setOnClickListener(this);
		ivPosition.setOnClickListener(this);
		llErrorTips.setOnClickListener(this);

		smartrefreshlayout.setEnableOverScrollBounce(false);// 是否启用越界回弹
		smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white,null)));
		// Only pull-to-refresh is used; loading more is switched off, so this screen never pages.
		smartrefreshlayout.setEnableLoadMore(false);
		//下拉刷新
		smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Each pull re-requests the same voucher with the stored voucherId.
				getVoucherCode();
			}
		});


		// Must be read before the first getVoucherCode call below, since that call sends
		// voucherId.
		voucherId = getIntent().getStringExtra("voucherId");

		//骨架屏
		setViewSkeletonScreen(rlInfo, R.layout.skeleton_user_voucher_info);

		// Initial load; either callback of the request hides the skeleton shown just above.
		getVoucherCode();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any Glide request bound to the code image. The QR bitmap itself is set directly
		// with setImageBitmap, not loaded through Glide.
		Glide.with(this).clear(ivCode);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.tv_refund:
				DialogUtils.showTipsDialog1(this, "", "", "确定要申请退款吗？", 0, new TipsDialog1.DialogInterface() {
					@Override
					public void DialogTureInterface() {

					}
				});
				break;

			case R.id.ll_error_tips:
				// Content is made visible again before the skeleton is laid over it, then the
				// voucher is requested again.
				setSuccessTips();
				//骨架屏
				setViewSkeletonScreen(rlInfo, R.layout.skeleton_user_voucher_info);
				getVoucherCode();
				break;

			case R.id.iv_position:
				break;
		}
	}

	//获得代金卷码
	private void getVoucherCode() {

		Map<String, String> map = new HashMap<>();
		map.put("voucherId", voucherId);
		Log.d("代金券码参数结果", map.toString());
		String url = setUrl("https://app.points-platform.example/platform/user/ticket/voucher/get_voucher_code");
		// The request handle is kept in the inherited disposable field. The first lambda gets a
		// decoded response and the second gets an error message string.
		disposable = NetworkHelper.request(ewpApi.getVoucherCode(url, map), response -> {
					// Both finish calls run on every outcome, so the header stops spinning whether
					// or not a pull started this request.
					smartrefreshlayout.finishRefresh();// 结束下拉刷新动作
					smartrefreshlayout.finishLoadMore();// 结束上拉加载动作
					if (viewSkeletonScreen != null) {
						viewSkeletonScreen.hide();
					}
					Log.d("代金券码结果", new Gson().toJson(response));
					// Only code 200 counts as success. Any other code shows the error panel with a
					// fixed retry text and toasts the server's own message.
					if (response.getCode() == 200) {
						setSuccessTips();
						//填充数据
						if (response.getData() != null) {
							setCodeData(response.getData());
						}
					} else {
						setErrorTips("加载失败，请重试");
						showToast(response.getMsg());
					}
				},
				message -> {
					smartrefreshlayout.finishRefresh();// 结束下拉刷新动作
					smartrefreshlayout.finishLoadMore();// 结束上拉加载动作
					if (viewSkeletonScreen != null) {
						viewSkeletonScreen.hide();
					}
					// An empty message makes setErrorTips fall back to its generic network text.
					setErrorTips("");
					Log.e("代金券码错误结果", message);
				});
	}

	//设置网络异常
	private void setErrorTips(String msg) {
		// Hiding the whole refresh layout also removes pull-to-refresh, so tapping the error panel
		// is the way back.
		smartrefreshlayout.setVisibility(View.GONE);
		llErrorTips.setVisibility(View.VISIBLE);
		// When msg is empty the generic network-error text is shown instead.
		if (!Utils.isEmpty(msg)) {
			tvErrorTips.setText(msg);
		} else {
			tvErrorTips.setText("网络加载异常，请检查后重试");
		}
	}

	//设置正常显示
	private void setSuccessTips() {
		smartrefreshlayout.setVisibility(View.VISIBLE);
		llErrorTips.setVisibility(View.GONE);
	}

	/**
	 * Does nothing for a null bean; otherwise it overwrites every field it knows, so a refresh
	 * fully replaces the previous voucher's display.
	 */
	private void setCodeData(VoucherListBean.RowsBean bean) {
		if (bean != null) {
			// 设置二维码
			getGenerateQRCode(bean.getWxCode());

			// Status 2 or 4 means used, 1 means unused, and any other value, null included, means
			// expired. The dimming background is shown for used and expired, and the refund button
			// stays hidden in all three branches.
			if (bean.getStatus() != null && (bean.getStatus() == 2 || bean.getStatus() == 4)) {
				ivState.setBackgroundResource(R.mipmap.youhuiq_sy1);
				tvState.setText("已使用");
				tvDate.setText(Utils.isEmpty(bean.getDynamicDate()) ? "使用时间：暂无" : "使用时间：" + bean.getDynamicDate());
				viewBg.setVisibility(View.VISIBLE);
				tvRefund.setVisibility(View.GONE);
			} else if (bean.getStatus() != null && bean.getStatus() == 1) {
				ivState.setBackgroundResource(R.mipmap.youhuiq_wsy1);
				tvState.setText("未使用");
				viewBg.setVisibility(View.GONE);
				tvRefund.setVisibility(View.GONE);
				// The same date field means the expiry date here. In the used branch it is the
				// usage time, and in the expired branch the expiry time; an empty value here reads
				// as permanent validity.
				tvDate.setText(Utils.isEmpty(bean.getDynamicDate()) ? "有效期永久" : "有效期至" + bean.getDynamicDate());
			} else {
				ivState.setBackgroundResource(R.mipmap.youhuiq_sx1);
				tvState.setText("已失效");
				tvDate.setText(Utils.isEmpty(bean.getDynamicDate()) ? "失效时间：暂无" : "失效时间：" + bean.getDynamicDate());
				viewBg.setVisibility(View.VISIBLE);
				tvRefund.setVisibility(View.GONE);
			}

			if (bean.getCouponAmount() != null) {
				//向下取整，不保留小数
				BigDecimal bigDecimal = bean.getCouponAmount().setScale(0, BigDecimal.ROUND_DOWN);
				tvMoney.setText(bigDecimal.toString());
			} else {
				tvMoney.setText("0");
			}
			//1.单笔消费一张   2.单笔消费多张
			if (bean.getConsumptionType() != null && bean.getConsumptionType() == 1) {
				tvFullMoney.setText("单笔消费1张");
			} else {
				tvFullMoney.setText("单笔消费多张");
			}


			// Stays empty when there is no master image; the same default image serves as
			// placeholder and error image.
			String imgUrl = "";
			if (!Utils.isEmpty(bean.getMasterImg())) {
				imgUrl = FileImageUtil.getFileUrl(bean.getMasterImg(),
						"logo", "WEBP");
			}
			int defaultImage = R.mipmap.tx_sj;
			CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
			// 四个角都绘制圆角
			transformation.setNeedCorner(true, true, true, true);
			// CenterCrop runs before the corner transform, so the 10dp corners are cut on the
			// already cropped picture.
			Glide.with(context).load(imgUrl).error(defaultImage).placeholder(defaultImage).apply(new RequestOptions().transform(new CenterCrop(),
					transformation)).into(ivHead);
			tvShopName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());
			tvShopPhone.setText(Utils.isEmpty(bean.getUserPhone()) ? "联系电话：暂无" : "联系电话：" + bean.getUserPhone());

			// Parts are joined in the fixed order province, city, area, street, detail, with no
			// separators and empty parts skipped. For example, province "A", empty city and area
			// "B" give "AB"; if every part is empty the fallback text is shown.
			String address = "";
			if (!Utils.isEmpty(bean.getProvince())) {
				address = bean.getProvince();
			}
			if (!Utils.isEmpty(bean.getCity())) {
				address = address + bean.getCity();
			}
			if (!Utils.isEmpty(bean.getArea())) {
				address = address + bean.getArea();
			}
			if (!Utils.isEmpty(bean.getStreet())) {
				address = address + bean.getStreet();
			}
			if (!Utils.isEmpty(bean.getAddress())) {
				address = address + bean.getAddress();
			}

			tvShopAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);
		}
	}

	/**
	 * 特征码字符串生成一维条码，通常是以数字为主的
	 */
	private void getGenerateBarcode(String code) {
		// The barcode size is fixed at 516 by 136 with black bars, whatever the length of code.
		final int barcodeWidth = 516;
		final int barcodeHeight = 136;
		final int barcodeColor = Color.BLACK;
		BarcodeUtil.generateBarcode(code, barcodeWidth, barcodeHeight, barcodeColor);
	}

	//获取生成的二维码
	private void getGenerateQRCode(String url) {
		// With an empty url the code image keeps whatever it showed before, for example the code
		// from an earlier load.
		if (Utils.isEmpty(url)) {
			return;
		}
		// Fixed 300 by 300 size; a null bitmap also leaves the previous image in place.
		Bitmap bitmap = BarcodeUtil.generateQRCode(url, 300, 300);
		if (bitmap != null) {
			ivCode.setImageBitmap(bitmap);
		}
	}
}
