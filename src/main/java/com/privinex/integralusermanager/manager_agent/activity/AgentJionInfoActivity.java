/*
 * Screen for an operator's franchise areas: it lists the areas already joined, shows their count
 * and fees, and starts the flow for applying to join more. Each pull-to-refresh loads missing
 * province or city codes, the joined-area list and the count-and-fee summary. The add button opens
 * a selection dialog. Its callbacks load sub-regions and a city's already-joined areas, and on
 * confirmation send the chosen areas to the server to price them before opening the payment
 * screen. The number label is written by both the list response and the joined-area response, so
 * whichever finishes last decides what it shows.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog;
import com.privinex.integralusermanager.manager_agent.adapter.AgentJoinAreaAdapter;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinInfoBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentJionInfoActivity extends BaseActivity {

	/**
	 * Set in intView and cleared in onDestroy, so it is null whenever no live screen exists.
	 */
	public static  AgentJionInfoActivity  instance;

	private SmartRefreshLayout smartrefreshlayout;
	private TextView tvJoinNum;//加盟区域个数
	private TextView tvYearPayAmount;//技术服务费
	private TextView tvServiceFee;//运营服务费

	private RecyclerView rvJoinArea;
	private boolean isJoinDialog = false;
	private AgentJoinAreaAdapter joinAreaAdapter=null;
	private List<JoinAddressBean> joinUsList = new ArrayList<>();//加盟城市区域列表
	private List<JoinAddressBean> joinList = new ArrayList<>();
	private List<JoinAddressBean> sureJoinList = new ArrayList<>();//已加盟的地区列表

	private BigDecimal discountFee = new BigDecimal(0);


	private JoinInfoBean configVOBean = null;//加盟信息

	/**
	 * Keeps the unrounded amount from the last summary, while the label shows a truncated copy; a
	 * summary without this value leaves the previous amount in place.
	 */
	private BigDecimal yearPayAmount = new BigDecimal(0);

	private LinearLayout llAdd;//申请加盟
	/**
	 * Area count from the last summary; setNoData shows it in place of the list size.
	 */
	private int countArea = 0;//加盟区数

	/**
	 * Handed to the selection dialog on every showDialog; this class never fills it.
	 */
	private List<AddressBean> selectList = new ArrayList<>();

	@Override
	public int getResLayout() {
		return R.layout.activity_agent_jioninfo;
	}

	@Override
	public void intView(Bundle savedInstanceState) {
		instance = this;

		setTitle("加盟区域");

		smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
		tvJoinNum = findViewById(R.id.tv_join_num);
		tvYearPayAmount = findViewById(R.id.tv_yearPayAmount);
		tvServiceFee = findViewById(R.id.tv_serviceFee);
		rvJoinArea = findViewById(R.id.rv_join_area);

		llAdd = findViewById(R.id.ll_add);
		llAdd.setOnClickListener(this);

		smartrefreshlayout.setEnableOverScrollBounce(false);
		smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this)
				.setPrimaryColor(getResources().getColor(R.color.colorAccent, null))
				.setAccentColor(getResources().getColor(R.color.white, null)));
		smartrefreshlayout.setEnableLoadMore(false);
		smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Without provinces, the top level is requested with code "-1"; with provinces but
				// no cities, that province's cities are requested; if both are loaded, only the
				// two area requests below run.
				if(provinceList == null || provinceList.size()==0){
					selectCityCode(false,false,"-1", 1,3);
				}else{
					if(cityList == null || cityList.size()==0){
						selectCityCode(false,false,provinceCode, 2,3);
					}
				}
				franchiseAreaLists();
				getFranchiseAreaCount();
			}
		});
		dialogType = 2;
		initRecyclerView();
		// Seeds the provinces from the shared cache and makes the first one current, so the first
		// refresh skips the province request and asks for that province's cities.
		if(AppValue.provinceList != null && AppValue.provinceList.size()>0){
			provinceList.clear();
			provinceList.addAll(AppValue.provinceList);
			provinceCode = provinceList.get(0).getValue();
			provinceName = provinceList.get(0).getLabel();
		}
		// Fires the refresh listener above, which performs the initial load.
		smartrefreshlayout.autoRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset to -1 once read, so each signal causes only one refresh on return.
		if(AppValue.finish == 1){
			AppValue.finish = -1;
			smartrefreshlayout.autoRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.ll_add){
			// Opens the dialog at once when provinces are known; otherwise it first requests the
			// top level with code "0" and flags true, true.
			if(provinceList != null && provinceList.size()>0){
				showDialog();
			}else{
				selectCityCode(true,true,"0",1,3);
			}
		}

	}



	/**
	 * 初始化列表
	 */
	private void initRecyclerView(){
		joinAreaAdapter = new AgentJoinAreaAdapter(AgentJionInfoActivity.this, joinUsList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AgentJionInfoActivity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvJoinArea.setLayoutManager(linearLayoutManager);
		rvJoinArea.setAdapter(joinAreaAdapter);
		joinAreaAdapter.notifyDataSetChanged();
		joinAreaAdapter.setAdapterOnClickListener(new AgentJoinAreaAdapter.AdapterOnClickListener() {
			@Override
			public void delayOnClick(View view, int pos) {
				DecimalFormat fnum = new  DecimalFormat("0.00");
				fnum.setRoundingMode(RoundingMode.DOWN);//设置小数舍掉方式：不进位
				// pos indexes joinUsList, the same list the adapter was built on, so it matches
				// the tapped row; putExtra needs the bean to be Serializable or Parcelable.
				JoinAddressBean  bean = joinUsList.get(pos);
				Intent intent = new Intent(AgentJionInfoActivity.this,AgentExtensionActivity.class);
				intent.putExtra("info",bean);
				startActivity(intent);
			}
		});
	}
	/**
	 * 获取当前加盟数量信息
	 */
	private void getFranchiseAreaCount(){
		String url = setUrl("http://service.example/platform/operator/service_info/franchise_area/get_franchise_area_count");
		disposable = NetworkHelper.request(ewpApi.getFranchiseAreaCount(url), response -> {
			Log.d("获取当前统计信息结果",new Gson().toJson(response));

			// Success is judged by the code in the response body; any other code shows the
			// server's message.
			if(response.getCode() == 200){
				setData(response.getData());
			}else{
				showToast(response.getMsg());
			}
		},error -> {
			Log.e("获取当前统计信息结果", error);
		});
	}

	/**
	 * 加盟地区列表
	 */
	private void franchiseAreaLists(){
		String url = setUrl("http://service.example/platform/operator/index/get_franchise_area_list");
		disposable = NetworkHelper.request(ewpApi.franchiseAreaList(url), response -> {
			Log.d("加盟地区列表结果",new Gson().toJson(response));

			// Stopping the spinner here, on both success and error, ends the refresh; the summary
			// request does not stop it.
			smartrefreshlayout.finishRefresh();
			smartrefreshlayout.finishLoadMore();
			if(response.getCode() == 200){
				// Cleared before adding so a refresh replaces the rows; empty or null data leaves
				// the list empty, which shows "暂无" and hides the list.
				joinUsList.clear();
				if (response.getData() != null && response.getData().size() > 0) {
					joinUsList.addAll(response.getData());
				}
				if (joinUsList != null && joinUsList.size() > 0) {
					// For example, three returned areas display "3个".
					tvJoinNum.setText(joinUsList.size() + "个");
					rvJoinArea.setVisibility(View.VISIBLE);
				} else {
					tvJoinNum.setText("暂无");
					rvJoinArea.setVisibility(View.GONE);
				}
				// The adapter holds this same list object, so it only needs notifying after the
				// in-place change.
				joinAreaAdapter.notifyDataSetChanged();
			}else{
				showToast(response.getMsg());
			}
		},error -> {
			Log.e("加盟地区列表错误结果", error);
			smartrefreshlayout.finishRefresh();
			smartrefreshlayout.finishLoadMore();
		});
	}
	/**
	 * 获取城市下已加盟的地区
	 */
	private void getFranchiseAreaList(String cityCode){
		// The city code is appended as the last path segment.
		String url = setUrl("http://service.example/platform/operator/service_info/franchise_area/get_sub_city_joined_area/"+cityCode);
		disposable = NetworkHelper.request(ewpApi.getCityJoinedArea(url), response -> {
			Log.d("已加盟过的地区列表结果",new Gson().toJson(response));

			if (response.getCode() == 200) {
				sureJoinList.clear();
				if (response.getData() != null && response.getData().size() > 0) {
					sureJoinList.addAll(response.getData());
					// An open dialog gets the joined areas at once; if it is closed, only
					// sureJoinList changes, and the next showDialog passes it in.
					if(SelectJoinAreaDialog.selectJoinAreaDialog != null){
						SelectJoinAreaDialog.selectJoinAreaDialog.getJoinList(response.getData());
					}
				}
			}
			// Runs after success, failure codes and errors alike, so tvJoinNum is rewritten from
			// countArea rather than from the list size.
			setNoData();
		},error -> {
			Log.e("已加盟过的地区列表结果", error);
			setNoData();
		});
	}

	private void setNoData(){
		if (countArea > 0) {
			tvJoinNum.setText(countArea + "个");
			rvJoinArea.setVisibility(View.VISIBLE);
		} else {
			tvJoinNum.setText("暂无");
			rvJoinArea.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置加盟信息显示
	 */
	private void setData(JoinInfoBean configVOBean) {
		if(configVOBean != null){
			this.configVOBean = configVOBean;
			// Reset first so that a summary without a count shows "暂无" instead of the older
			// number.
			countArea = 0;
			if(configVOBean.getCountAreaNum() != null){
				countArea = configVOBean.getCountAreaNum();
			}
			if(configVOBean.getYearPayAmount() != null){
				yearPayAmount = configVOBean.getYearPayAmount();
				// Truncated rather than rounded: for example, 1234.567 shows as 1234.56.
				BigDecimal ns = configVOBean.getYearPayAmount().setScale(2,RoundingMode.DOWN);//保留两位小数，多余位直接舍去
				tvYearPayAmount.setText("技术服务费：¥"+ns.toString());
			}else{
				tvYearPayAmount.setText("技术服务费：¥0");
			}

			if(configVOBean.getServiceFee() != null){

				// Only the integer part is kept: 5.9 shows as 5%.
				BigDecimal ns = configVOBean.getServiceFee().setScale(0,RoundingMode.DOWN);//只取整数部分，小数直接舍去
				tvServiceFee.setText("运营服务费："+ns.intValue()+"%");
			}else{
				tvServiceFee.setText("运营服务费：0%");
			}

			if(configVOBean.getDiscountFee() != null){
				discountFee = configVOBean.getDiscountFee();
			}

		}
	}

	/**
	 * 加盟城市选择
	 */
	private void showDialog() {
		DialogUtils.showSelectJoinAreaDialog(this, provinceList, cityList, areaList,selectList,sureJoinList,new SelectJoinAreaDialog.DialogInterface() {
			@Override
			public void infoInterface(List<AddressBean> list, List<AddressBean> selectcityList) {
				Log.e("选择的加盟地区结果",new Gson().toJson(selectcityList));
				// An empty or null selection ends here, with no request and no navigation.
				if(selectcityList != null && selectcityList.size()!=0){
					getAreaConfigFee(selectcityList);//获取对应加盟地的费用
				}

			}

			@Override
			public void listInterface(int type, String code) {
				// Forwards the level and the parent code from the dialog, with flags true, false,
				// to fetch the next level down.
				selectCityCode(true,false,code, type,3);
			}

			@Override
			public void joinedAreaInterface(String code) {
				getFranchiseAreaList(code);
			}
		});
	}

	/**
	 * 获取加盟地区对应基础费
	 */
	private void getAreaConfigFee(List<AddressBean> selectCityList) {
		// The loading dialog is dismissed in both the response and the error handler.
		LoadingUtils.LoadingDailog(AgentJionInfoActivity.this);
		JSONObject parms = new JSONObject();
		JSONArray areaArray = new JSONArray();
		try{
			JSONObject areaObject = null;
			// Each selected area becomes one object holding province, city and area codes and
			// names, collected under franchiseAreaVoList.
			for (AddressBean bean : selectCityList){
				areaObject = new JSONObject();
				areaObject.put("provinceCode",bean.getProvinceCode());
				areaObject.put("province",bean.getProvinceName());
				areaObject.put("cityCode",bean.getCityCode());
				areaObject.put("city",bean.getCityName());
				areaObject.put("areaCode",bean.getAreaCode());
				areaObject.put("area",bean.getAreaName());
				areaArray.put(areaObject);
			}
			//向json中添加所选地区数组
			parms.put("franchiseAreaVoList", areaArray);
		}catch (JSONException e){
			e.printStackTrace();
		}
		Log.i("获取加盟区域对应基础服务费参数结果", parms.toString());
		RequestBody body = RequestBody.create(parms.toString(), mediaTypeJSON);

		String url = setUrl("http://service.example/platform/operator/service_info/franchise_area/get_area_config_fee");
		disposable = NetworkHelper.request(ewpApi.getAreaConfigFee(url,body), response -> {
			LoadingUtils.LoadingDailogDismess();
			Log.d("获取加盟区域对应基础服务费结果",new Gson().toJson(response));

			if(response.getCode() == 200){
				// The priced areas go to the payment screen as a JSON string; a success with empty
				// data stays on this screen silently.
				if(response.getData() != null && response.getData().size()>0){
					Intent intent = new Intent(AgentJionInfoActivity.this,AgentJoinPayActivity.class);
					intent.putExtra("list",new Gson().toJson(response.getData()));
					startActivity(intent);
				}
			}else{
				showToast(response.getMsg());
			}
		},error -> {
			showToast(error);
			LoadingUtils.LoadingDailogDismess();
			Log.e("获取加盟区域对应基础服务费错误结果", error);
		});
	}
}
