/*
 * Loads a four-level province, city, district and street tree, flattens it into the nested lists
 * the options picker wheels expect, and shows a bottom-anchored picker dialog whose choice is
 * reported through OnAddressChoosedListener. The tree comes from the static AppValue cache when
 * that is filled, or else is parsed from an asset JSON file on an io thread, which also fills the
 * cache. Codes given to setSelectData become initial wheel positions only when setOptionsData runs
 * afterwards. The same tree backs lookups of child lists, a street code by name and names by code,
 * while type picks how many wheels (1 to 4) are shown.
 */
package com.privinex.integralusermanager.selectorpicker.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.pickerview.builder.OptionsPickerBuilder;
import com.cn.pickerview.listener.CustomListener;
import com.cn.pickerview.listener.OnOptionsSelectListener;
import com.cn.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.selectorpicker.bean.ProvincesData;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CitySelectUtils {
  /**
   * When true, a loading dialog is shown while the asset file is parsed; the cached paths never
   * show it.
   */
  private boolean isLoading = true;
  /**
   * When false, showPickerView builds and configures the picker but does not call show().
   */
  private boolean isShowDialog = true;
  private Context context;

  /**
   * Number of picker wheels; showPickerView only fills the wheels for values 1 to 4.
   */
  private int type;
  private OnAddressChoosedListener onAddressChoosedListener;
  private OnAddressSuccessListener onAddressSuccessListener;

  /**
   * Latest picker built by showPickerView; the sure and cancel buttons act on it, so it is
   * replaced on every call.
   */
  private OptionsPickerView cityOptionsPickerView;

  /*************************************init data**********************************/

  private String provinceCode = "";
  /**
   * Codes of the address to preselect, written by setSelectData and read by setOptionsData to find
   * wheel positions.
   */
  private String cityCode = "";
  private String areaCode = "";
  private String streetCode = "";

  /**
   * Initial wheel positions; a code that is not found leaves its position at the previous value, 0
   * at first.
   */
  private int option1 = 0;
  private int option2 = 0;
  private int option3 = 0;
  private int option4 = 0;

  /**
   * optionsProvinces is the first-wheel data rebuilt by setOptionsData, while optionsProvinces1
   * holds the loaded tree and, once non-empty, makes startShowChooseDialog skip loading.
   */
  public List<ProvincesData> optionsProvinces = new ArrayList<>();
  public List<ProvincesData> optionsProvinces1 = new ArrayList<>();

  /**
   * 添加城市数据
   */
  public ArrayList<ArrayList<ProvincesData>> optionsCitys = new ArrayList<>();

  /**
   * 添加区域数据
   */
  public ArrayList<ArrayList<ArrayList<ProvincesData>>> optionsDistricts = new ArrayList<>();

  /**
   * Street lists indexed as [province][city][district], filled only when setOptionsData runs with
   * isStreet true.
   */
  public ArrayList<ArrayList<ArrayList<ArrayList<ProvincesData>>>> optionsTowns = new ArrayList<>();

  /**
   * Shared result buffers of getCityList, getDistrictList and getStreetList; each call clears its
   * buffer, so a list returned earlier changes on the next call of the same getter.
   */
  public ArrayList<ProvincesData> cityList = new ArrayList<>();

  public ArrayList<ProvincesData> districtList = new ArrayList<>();

  public ArrayList<ProvincesData> streetList = new ArrayList<>();

  public interface OnAddressChoosedListener{
    /**
     * Later arguments are null when the chosen entry has no child at that level.
     */
    void onChoosed(ProvincesData province, ProvincesData city, ProvincesData area, ProvincesData town);
    void onAddressChoosed(String area);
  }

  public interface OnAddressSuccessListener{
    void onSuccess(List<ProvincesData> list);
  }

  public CitySelectUtils(Context c, int type){
    this.context = c;
    this.type = type;
  }

  /**
   * 从本地获取地址数据
   */
  public void startShowChooseDialog(){

    // Three paths: cached data copied from AppValue, a fresh parse of the asset file, or data
    // already loaded on this instance; each ends by showing the picker and reporting
    // optionsProvinces.
    if(optionsProvinces1 == null || optionsProvinces1.size() == 0){
      if(AppValue.optionsProvinces != null && AppValue.optionsProvinces.size() > 0){
        // Copying into optionsProvinces1 makes later calls on this instance take the
        // already-loaded path.
        optionsProvinces1.clear();
        optionsProvinces1.addAll(AppValue.optionsProvinces);
        setOptionsData(AppValue.optionsProvinces,true);
        showPickerView(context,type);
        if(onAddressSuccessListener != null){
          onAddressSuccessListener.onSuccess(optionsProvinces);
        }
      } else {
        // The parse runs on an io thread via subscribeOn, while the picker and listener calls run
        // on the main thread via observeOn.
        Observable.create(new ObservableOnSubscribe<String>() {
          @Override
          public void subscribe(ObservableEmitter<String> emitter) throws Exception {
            initCityData(context);
            emitter.onNext("");
            emitter.onComplete();
          }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                    // onSubscribe runs on the calling thread before the parse starts, so the
                    // loading dialog appears at once.
                    Log.i("addr","地址数据开始解析");
                    if(isLoading){
                      LoadingUtils.LoadingDailog(context);
                    }
                  }

                  @Override
                  public void onNext(String s) {
                    Log.e("收到onnext","地址数据获取成功结果");
                    showPickerView(context,type);
                    if(onAddressSuccessListener != null){
                      onAddressSuccessListener.onSuccess(optionsProvinces);
                    }
                    LoadingUtils.LoadingDailogDismess();
                  }

                  @Override
                  public void onError(Throwable e) {
                    e.printStackTrace();
                    // On failure the loading dialog is closed and no picker is shown.
                    Log.i("addr","地址数据获取失败结果");
                    LoadingUtils.LoadingDailogDismess();
                  }

                  @Override
                  public void onComplete() {
                    Log.e("完成","===");
                  }
                });
      }
    } else {
      showPickerView(context,type);
      if(onAddressSuccessListener != null){
        onAddressSuccessListener.onSuccess(optionsProvinces);
      }
    }


  }

  /**
   * Runs off the main thread when called from startShowChooseDialog; it appends to
   * optionsProvinces1 and replaces the AppValue cache, so other instances reuse this parse.
   */
  public void initCityData(Context context) {
    GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
    String JsonData = getJsonDataUtil.getJson(context, "city3.json");//获取assets目录下的json文件数据

    // A parse failure yields an empty list, which leads to an empty picker rather than an
    // exception.
    ArrayList<ProvincesData> jsonBean = parseData(JsonData);//用Gson 转成实体
    optionsProvinces1.addAll(jsonBean);

    AppValue.optionsProvinces.clear();
    AppValue.optionsProvinces.addAll(optionsProvinces1);

    // The street level is always built here, so a district without streets is left out of the
    // district wheel.
    setOptionsData(jsonBean,true);
  }

  /**
   * Rebuilds every wheel list from scratch, then maps the stored codes to wheel positions.
   */
  public void setOptionsData(List<ProvincesData> options1Items,boolean isStreet){

    optionsProvinces.clear();
    optionsCitys.clear();
    optionsDistricts.clear();
    optionsTowns.clear();

    optionsProvinces.addAll(options1Items);

    for (int i = 0; i < optionsProvinces.size(); i++) {//遍历省份
      // These locals shadow the cityList and districtList fields; the fields are not touched here.
      ArrayList<ProvincesData> cityList = new ArrayList<>();//该省的城市列表（第二级）
      ArrayList<ArrayList<ProvincesData>> districtList = new ArrayList<>();//该省的地址区域 = 各个城市列表（第三级）
      ArrayList<ArrayList<ArrayList<ProvincesData>>> townList = new ArrayList<>();//该省的街道=各地址各城市列表（第四级）

      if(optionsProvinces.get(i).getChildList() != null && optionsProvinces.get(i).getChildList().size() > 0){
        cityList.addAll(optionsProvinces.get(i).getChildList());
        for (int a = 0; a < optionsProvinces.get(i).getChildList().size(); a ++){//遍历该省份的所有城市
          ArrayList<ProvincesData> arrayCityList = new ArrayList<>();
          ArrayList<ArrayList<ProvincesData>> arrayCityList1 = new ArrayList<>();
          if(optionsProvinces.get(i).getChildList().get(a).getChildList() != null  && optionsProvinces.get(i).getChildList().get(a).getChildList().size() > 0){
            for(int b = 0; b < optionsProvinces.get(i).getChildList().get(a).getChildList().size(); b ++){
              //该城市对应地区所有数据
              if(isStreet){
                // A district is added only together with its street list, so the district and
                // street wheels share the same index.
                if(optionsProvinces.get(i).getChildList().get(a).getChildList().get(b).getChildList() != null && optionsProvinces.get(i).getChildList().get(a).getChildList().get(b).getChildList().size() > 0){
                  ArrayList<ProvincesData> CityAreaList_2 = new ArrayList<>();//该地区的所有街道列表
                  CityAreaList_2.addAll(optionsProvinces.get(i).getChildList().get(a).getChildList().get(b).getChildList());
                  arrayCityList1.add(CityAreaList_2);
                  arrayCityList.add(optionsProvinces.get(i).getChildList().get(a).getChildList().get(b));
                }
              } else {
                // Without streets every district is kept and the town list for the city stays
                // empty.
                arrayCityList.add(optionsProvinces.get(i).getChildList().get(a).getChildList().get(b));
              }
            }
          }
          districtList.add(arrayCityList);
          townList.add(arrayCityList1);
        }
      }

      // optionsCitys, optionsTowns and optionsDistricts get one entry for every province, empty
      // when the province has no cities, so their outer index follows optionsProvinces.
      optionsCitys.add(cityList);
      optionsTowns.add(townList);
      optionsDistricts.add(districtList);
    }

    // Descends one level at a time and searches only inside the matched parent; an empty code at a
    // level stops the descent, so deeper positions keep their earlier values.
    for(int z = 0; z < optionsProvinces.size(); z++){
      ProvincesData item = optionsProvinces.get(z);
      if(!Utils.isEmpty(provinceCode) && !Utils.isEmpty(item.getCode()) && item.getCode().equals(provinceCode)){
        option1 = z;
        if(optionsProvinces.get(z).getChildList()!= null && optionsProvinces.get(z).getChildList().size() > 0){
          for(int y = 0; y < optionsProvinces.get(z).getChildList().size(); y++){
            ProvincesData item2 = optionsProvinces.get(z).getChildList().get(y);
            if(!Utils.isEmpty(cityCode) && !Utils.isEmpty(item2.getCode()) &&  cityCode.equals(item2.getCode())){
              option2 = y;
              if(optionsProvinces.get(z).getChildList().get(y).getChildList() != null && optionsProvinces.get(z).getChildList().get(y).getChildList().size() > 0){
                for(int x = 0; x < optionsProvinces.get(z).getChildList().get(y).getChildList().size(); x++){
                  ProvincesData item3 = optionsProvinces.get(z).getChildList().get(y).getChildList().get(x);
                  if(!Utils.isEmpty(areaCode) && !Utils.isEmpty(item3.getCode()) && areaCode.equals(item3.getCode())){
                    option3 = x;
                    if(optionsProvinces.get(z).getChildList().get(y).getChildList().get(x).getChildList() != null && optionsProvinces.get(z).getChildList().get(y).getChildList().get(x).getChildList().size() > 0){
                      for(int w = 0; w < optionsProvinces.get(z).getChildList().get(y).getChildList().get(x).getChildList().size(); w++){
                        ProvincesData item4 = optionsProvinces.get(z).getChildList().get(y).getChildList().get(x).getChildList().get(w);
                        if(!Utils.isEmpty(streetCode) && !Utils.isEmpty(item4.getCode()) && streetCode.equals(item4.getCode())){
                          option4 = w;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

  }

  public ArrayList<ProvincesData> getCityList(String provinceCode){
    cityList.clear();
    for(int i = 0; i < optionsProvinces.size(); i ++){
      // Adds the children of every province whose code matches, so an unknown code returns an
      // empty list.
      if(optionsProvinces.get(i).getCode().equals(provinceCode)){
        cityList.addAll(optionsProvinces.get(i).getChildList());
      }
    }
    return cityList;
  }

  public ArrayList<ProvincesData> getDistrictList(String provinceCode,String cityCode){
    districtList.clear();
    for(int i = 0; i < optionsProvinces.size(); i ++){
      if(provinceCode.equals(optionsProvinces.get(i).getCode())){
        for(int a = 0; a < optionsProvinces.get(i).getChildList().size(); a ++){
          if(cityCode.equals(optionsProvinces.get(i).getChildList().get(a).getCode())){
            // Matching needs both the province and the city code; a city code under another
            // province is ignored.
            districtList.addAll(optionsProvinces.get(i).getChildList().get(a).getChildList());
          }
        }
      }
    }
    return districtList;
  }

  public ArrayList<ProvincesData> getStreetList(String provinceCode,String cityCode,String districtCode){
    streetList.clear();
    // Returns the cleared, empty buffer when no data has been loaded.
    if(optionsProvinces != null && optionsProvinces.size() > 0){
      for(int i = 0; i < optionsProvinces.size(); i ++){
        if(provinceCode.equals(optionsProvinces.get(i).getCode())){
          for(int a = 0; a < optionsProvinces.get(i).getChildList().size(); a ++){
            if(cityCode.equals(optionsProvinces.get(i).getChildList().get(a).getCode())){
              for(int b = 0; b < optionsProvinces.get(i).getChildList().get(a).getChildList().size(); b++){
                if(optionsProvinces.get(i).getChildList().get(a).getChildList().get(b).getCode().equals(districtCode)){
                  streetList.addAll(optionsProvinces.get(i).getChildList().get(a).getChildList().get(b).getChildList());
                }
              }
            }
          }
        }
      }
    }
    return streetList;
  }

  /**
   * Finds the first street whose name equals streetName exactly under the given district; returns
   * "" when there is none or the name is empty.
   */
  public String getStreetCode(String provinceCode,String cityCode,String districtCode,String streetName){
    ArrayList<ProvincesData> streetList = getStreetList(provinceCode,cityCode,districtCode);
    if(streetList != null && streetList.size() > 0){
      for(int i = 0; i < streetList.size(); i++){
        if(!Utils.isEmpty(streetName) && !Utils.isEmpty(streetList.get(i).getName()) && streetName.equals(streetList.get(i).getName())){
          return streetList.get(i).getCode();
        }
      }
    }
    return "";
  }

  /**
   * Resolves names level by level; a level whose code does not match, and all deeper levels, keep
   * "" as their name, while the given codes are copied into the bean as they are.
   */
  public AddressBean getAddressName(String provinceCode,String cityCode,String districtCode,String streetCode){
    String provinceName = "";
    String cityName = "";
    String districtName = "";
    String streetName = "";

    // Set once the street is resolved, or treated as resolved when streetCode is empty; it ends
    // every loop at once.
    boolean isCode = false;

    for(int a = 0; a < optionsProvinces.size() && !isCode; a++){
      if(!Utils.isEmpty(provinceCode) && provinceCode.equals(optionsProvinces.get(a).getCode())){
        provinceName = optionsProvinces.get(a).getName();
        for(int b = 0; b < optionsProvinces.get(a).getChildList().size() && !isCode; b++){
          if(!Utils.isEmpty(cityCode) && cityCode.equals(optionsProvinces.get(a).getChildList().get(b).getCode())){
            cityName = optionsProvinces.get(a).getChildList().get(b).getName();
            for(int c = 0; c < optionsProvinces.get(a).getChildList().get(b).getChildList().size() && !isCode; c++){
              if(!Utils.isEmpty(districtCode) && districtCode.equals(optionsProvinces.get(a).getChildList().get(b).getChildList().get(c).getCode())){
                districtName = optionsProvinces.get(a).getChildList().get(b).getChildList().get(c).getName();
                for(int e = 0; e < optionsProvinces.get(a).getChildList().get(b).getChildList().get(c).getChildList().size() && !isCode; e++){
                  // This only runs when the matched district has at least one street; otherwise
                  // the outer loops continue scanning.
                  if(Utils.isEmpty(streetCode)){
                    isCode = true;
                  }
                  if(!Utils.isEmpty(streetCode) && streetCode.equals(optionsProvinces.get(a).getChildList().get(b).getChildList().get(c).getChildList().get(e).getCode())){
                    streetName = optionsProvinces.get(a).getChildList().get(b).getChildList().get(c).getChildList().get(e).getName();
                    isCode = true;
                  }
                }
              }
            }
          }
        }
      }
    }

    AddressBean addressBean = new AddressBean();
    addressBean.setProvinceName(provinceName);
    addressBean.setProvinceCode(provinceCode);
    addressBean.setCityName(cityName);
    addressBean.setCityCode(cityCode);
    addressBean.setAreaCode(districtCode);
    addressBean.setAreaName(districtName);
    addressBean.setStreetCode(streetCode);
    addressBean.setStreetName(streetName);
    return addressBean;
  }

  /**
   * Converts each element of the JSON array to a ProvincesData with Gson; any exception stops the
   * loop and returns the entries parsed so far, so invalid JSON gives an empty list.
   */
  public ArrayList<ProvincesData> parseData(String result) {//Gson 解析
    ArrayList<ProvincesData> detail = new ArrayList<>();
    try {
      JSONArray data = new JSONArray(result);
      Gson gson = new Gson();
      for (int i = 0; i < data.length(); i++) {
        ProvincesData entity = gson.fromJson(data.optJSONObject(i).toString(), ProvincesData.class);
        detail.add(entity);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return detail;
  }

  public void showPickerView(Context context, int type) {// 弹出选择器
    // A new picker is built on each call, so option values from setOptionsData apply to the next
    // picker shown.
    OptionsPickerView outerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3,int options4, View v) {
        //返回的分别是四个级别的选中位置
        if(onAddressChoosedListener != null){
          ProvincesData cityBean = null;
          ProvincesData areaBean = null;
          ProvincesData townBean = null;
          ProvincesData tcBean = optionsProvinces.get(options1);//省
          if(optionsProvinces.get(options1).getChildList() != null && optionsProvinces.get(options1).getChildList().size() > 0){
            // The city comes from the province's full child list, matching the second wheel, which
            // lists every city.
            cityBean = optionsProvinces.get(options1).getChildList().get(option2);//市
            if(optionsDistricts.get(options1).get(option2).size() > 0){
              // The district comes from optionsDistricts, the list shown on the wheel, which can
              // skip districts without streets.
              areaBean = optionsDistricts.get(options1).get(option2).get(options3);//区
              if(areaBean.getChildList() != null && areaBean.getChildList().size() > 0){
                townBean = areaBean.getChildList().get(options4);//街道
              }
            }
          }
          onAddressChoosedListener.onChoosed(tcBean,cityBean,areaBean,townBean);
        }
      }
    })
            .setSelectOptions(option1,option2, option3,option4)
            .setLayoutRes(R.layout.dialog_custom_city, new CustomListener() {
              @Override
              public void customLayout(View v) {
                final TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
                final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                tv_sure.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Sure reports the current wheel positions through the select listener before
                    // closing; cancel only closes.
                    cityOptionsPickerView.returnData();
                    cityOptionsPickerView.dismiss();
                  }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    cityOptionsPickerView.dismiss();
                  }
                });
              }
            }).isDialog(true)
            .setDividerColor(0xFF1885FF)//设置分割线的颜色
            .setTextColorOut(0xFF4D4D4D)//设置未选中项文字颜色
            .setCenterBgColor(0xffffffff)//设置被选中项的背景颜色
            .setTextColorCenter(0xFF1885FF)//设置选中项文字颜色
            .setContentTextSize(14)//设置滚轮文字大小
            .setLineSpacingMultiplier(3.5f)
            .build();

    cityOptionsPickerView = outerView;

    // Each type feeds the first type levels into the picker; another value sets no data.
    if(type == 1){
      cityOptionsPickerView.setPicker(optionsProvinces);//一级选择器
    } else if(type == 2){
      cityOptionsPickerView.setPicker(optionsProvinces, optionsCitys);//二级选择器
    } else if(type == 3){
      cityOptionsPickerView.setPicker(optionsProvinces, optionsCitys, optionsDistricts);//三级选择器
    } else if(type == 4){
      cityOptionsPickerView.setPicker(optionsProvinces, optionsCitys, optionsDistricts,optionsTowns);//四级选择器
    }
    Dialog mDialog = cityOptionsPickerView.getDialog();
    if (mDialog != null) {

      // Stretches the picker to full width and anchors it at the bottom of the dialog.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT,
              Gravity.BOTTOM);

      params.leftMargin = 0;
      params.rightMargin = 0;
      cityOptionsPickerView.getDialogContainerLayout().setLayoutParams(params);

      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
      }
    }
    if(isShowDialog){
      cityOptionsPickerView.show();//弹出选择器
    }

  }

  /**
   * Only stores the codes; they take effect the next time setOptionsData runs.
   */
  public void setSelectData(String provinceCode,String cityCode,String areaCode,String streetCode){
    this.provinceCode = provinceCode;
    this.cityCode = cityCode;
    this.areaCode = areaCode;
    this.streetCode = streetCode;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setOnAddressChoosedListener(OnAddressChoosedListener onAddressChoosedListener) {
    this.onAddressChoosedListener = onAddressChoosedListener;
  }

  public void setShowDialog(boolean showDialog) {
    isShowDialog = showDialog;
  }

  public void setOnAddressSuccessListener(OnAddressSuccessListener onAddressSuccessListener) {
    this.onAddressSuccessListener = onAddressSuccessListener;
  }

  public void setLoading(boolean loading) {
    isLoading = loading;
  }
}
