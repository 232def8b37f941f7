/*
 * Shows a dialog with up to three linked wheels for picking a province, a city and an area from
 * AddressBean lists. It hands the confirmed choice back as a new AddressBean through
 * DialogInterface.infoInterface. Lower levels load on demand: a choice on one wheel clears the
 * levels below it and asks the caller for the next list through listInterface(level, code). The
 * caller answers through getQuerList, which picks a default entry and, for level 2, goes on to
 * request level 3. The codes, names, wheel positions and coordinates are instance fields shared by
 * the wheel listeners, getQuerList and setSelectData, and addressType decides whether they come
 * from the province/city/area fields or from label and value.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 政区选择
 */
public class SelectAddressInfoDialog {
    /**
     * Inflated again on each loadDialog call and used as the dialog's content view.
     */
    private View viewDialog;
    /**
     * Created in loadDialog only when null, and set back to null by removeDialog, so opening again
     * after a removal builds a new dialog.
     */
    private BaseDialog mDialog;
    /**
     * Province, city and area wheels found in loadDialog; they are null before that, which
     * getQuerList checks before redrawing them.
     */
    private WheelView options1, options2, options3;
    private List<AddressBean> provincesList;
    /**
     * These start as empty lists, but the constructor replaces them with the caller's list
     * objects, which are then cleared and refilled in place, so the caller's lists change too.
     */
    private List<AddressBean> cityList = new ArrayList<>();
    private List<AddressBean> areaList = new ArrayList<>();
    private List<AddressBean> streetList = new ArrayList<>();
    private Context mContext;
    /**
     * Static reference that removeDialog sets back to null.
     */
    public static SelectAddressInfoDialog addressInfoDialog;
    /**
     * Current selection. The confirm handler rejects an empty province code, and also an empty
     * city or area code when selectType includes that level. The street fields are only copied
     * into the result.
     */
    private String provinceCode = "", cityCode = "", areaCode = "", streetCode = "",
            provinceName = "", cityName = "", areaName = "", streetName = "";
    /**
     * Coordinates of the chosen area, taken from the preset or from area entries; choosing a
     * province or city again resets both to 0.
     */
    private double lat = 0, lon = 0;
    /**
     * Wheel indexes passed to setCurrentItem in loadDialog and getQuerList; each listener resets
     * its own index to 0 when its list is empty.
     */
    private int procincePosition = 0, cityPosition = 0, areaPosition = 0;
    /**
     * Caller hook that supplies lower-level lists and receives the confirmed result; every use of
     * it checks for null first.
     */
    private DialogInterface dialogInterface;
    /**
     * Invoked when the location text is tapped, just before the dialog closes.
     */
    private LocationDialogInterface locationDialogInterface;
    private int addressType;//2：取省/市/区的名称和编码字段；其他：取label和value
    private int selectType;//1，省；2，市；3，区
    /**
     * Preset selection restored on open, used only when it carries a non-empty province code.
     */
    private AddressBean selectLData;
    /**
     * Found in loadDialog, so setShowLocation has no effect before then.
     */
    private LinearLayout llLocation;
    private TextView tvSelectAddress, tvLocation;

    /**
     * Only stores the lists and settings; no views exist until loadDialog. addressType and
     * selectType are read by every listener and by the confirm check.
     */
    public SelectAddressInfoDialog(Context mContext, List<AddressBean> list, List<AddressBean> cityList,
                                   List<AddressBean> areaList, AddressBean selectLData, int addressType, int selectType) {
        super();
        this.mContext = mContext;
        this.provincesList = list;
        this.cityList = cityList;
        this.areaList = areaList;
        this.selectLData = selectLData;
        this.addressType = addressType;
        this.selectType = selectType;
    }

    /**
     * The row stays as the layout defines it unless this runs after loadDialog; before that,
     * llLocation is null and the call does nothing.
     */
    public void setShowLocation() {
        if (llLocation != null)
            llLocation.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the views, restores or defaults the selection, requests missing lower lists, fills the
     * three wheels, shows the dialog and returns it.
     */
    public Dialog loadDialog() {
        if (mDialog == null)
            mDialog = new BaseDialog(mContext, R.style.dialog1);

        mDialog.setDialogW();
        // Inflated without a parent because it becomes the dialog's content view further down.
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_address1, null);
        //初始化控件
        TextView tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
        TextView tvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);
        LinearLayout optionspicker = (LinearLayout) viewDialog.findViewById(R.id.optionspicker);
        options1 = (WheelView) viewDialog.findViewById(R.id.options1);
        options2 = (WheelView) viewDialog.findViewById(R.id.options2);
        options3 = (WheelView) viewDialog.findViewById(R.id.options3);
        llLocation = (LinearLayout) viewDialog.findViewById(R.id.ll_location);
        tvSelectAddress = (TextView) viewDialog.findViewById(R.id.tv_select_address);
        tvLocation = (TextView) viewDialog.findViewById(R.id.tv_location);

        // selectType 1 shows only the province wheel and 2 shows province and city; any other
        // value keeps all three visible.
        if (selectType == 1) {
            options2.setVisibility(View.GONE);
            options3.setVisibility(View.GONE);
        } else if (selectType == 2)
            options3.setVisibility(View.GONE);


        // Must run after the views are found, because it writes tvSelectAddress. It must also run
        // before the wheels are configured, because it sets the codes and positions they start
        // from.
        setSelectData();

        /**3级数据获取*/
        if ((cityList == null || cityList.size() <= 0) && dialogInterface != null && selectType >= 2) {
            if (!Utils.isEmpty(provinceCode))
                dialogInterface.listInterface(2, provinceCode);
        }
        if ((areaList == null || areaList.size() <= 0) && dialogInterface != null && selectType >= 3) {
            if (!Utils.isEmpty(cityCode))
                dialogInterface.listInterface(3, cityCode);
        }
        /**3级数据获取end*/

        /**第1级配置*/
        final List<String> item1Text = new ArrayList<>();
        // Uses the province name when addressType is 2 and the label otherwise. Index i in
        // item1Text matches index i in provincesList, which the listener relies on when it calls
        // get(index).
        if (provincesList != null && provincesList.size() > 0) {
            for (int i = 0; i < provincesList.size(); i++) {
                if (addressType == 2)
                    item1Text.add(provincesList.get(i).getProvinceName());
                else
                    item1Text.add(provincesList.get(i).getLabel());
            }
        }

        options1.setAdapter(new ArrayWheelAdapter<String>(item1Text));
        // All three wheels share this styling: blue divider and centre text, grey outer text,
        // seven visible rows and no wrap-around.
        options1.setDividerColor(0xFF1885FF);
        options1.setTextColorOut(0xFF666666);
        options1.setTextSize(14);
        options1.setTextColorCenter(0xFF1885FF);
        options1.setLineSpacingMultiplier(4.5f);
        options1.setTextBgColorCenter(Color.TRANSPARENT);
        options1.setGravity(Gravity.CENTER);
        options1.setItemsVisibleCount(7);
        options1.setAlphaGradient(false);//设置好可以增加渐变效果
        // Starts on the preset province that setSelectData found, or on index 0.
        options1.setCurrentItem(procincePosition);
        options1.setCyclic(false);
        options1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The guard keeps get(index) off an empty list; with no provinces the index just
                // goes back to 0.
                if (provincesList != null && provincesList.size() > 0) {
                    procincePosition = index;
                    AddressBean data = provincesList.get(procincePosition);
                    if (addressType == 2) {
                        provinceCode = data.getProvinceCode();
                        provinceName = data.getProvinceName();
                    } else {
                        provinceCode = data.getValue();
                        provinceName = data.getLabel();
                    }

                    /**清空原有数据，在从接口获取*/
                    lat = 0;
                    lon = 0;
                    cityCode = "";
                    cityName = "";
                    areaCode = "";
                    areaName = "";
                    cityList.clear();
                    areaList.clear();
                    // Adapters built from null replace the old city and area names on both lower
                    // wheels.
                    options2.setAdapter(new ArrayWheelAdapter(null));
                    options3.setAdapter(new ArrayWheelAdapter(null));
                    /**清空原有数据，在从接口获取end*/

                    /**从接口获取字段*/
                    if (dialogInterface != null && selectType >= 2)
                        dialogInterface.listInterface(2, provinceCode);
                } else
                    procincePosition = 0;
            }
        });
        /**第1级配置end*/

        /**第2级配置*/
        List<String> item2Text = new ArrayList<>();
        // Built the same way as the province texts, so wheel index and cityList index stay
        // aligned.
        if (cityList != null && cityList.size() > 0) {
            for (int i = 0; i < cityList.size(); i++) {
                if (addressType == 2)
                    item2Text.add(cityList.get(i).getCityName());
                else
                    item2Text.add(cityList.get(i).getLabel());
            }
        }
        options2.setAdapter(new ArrayWheelAdapter<String>(item2Text));
        options2.setDividerColor(0xFF1885FF);
        options2.setTextColorOut(0xFF666666);
        options2.setTextSize(14);
        options2.setTextColorCenter(0xFF1885FF);
        options2.setLineSpacingMultiplier(4.5f);
        options2.setTextBgColorCenter(Color.TRANSPARENT);
        options2.setGravity(Gravity.CENTER);
        options2.setItemsVisibleCount(7);
        options2.setAlphaGradient(false);//设置好可以增加渐变效果
        // Starts on the preset city index, or 0 when no entry matched.
        options2.setCurrentItem(cityPosition);
        options2.setCyclic(false);
        options2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (cityList != null && cityList.size() > 0) {
                    cityPosition = index;
                    // cityPosition is the wheel index, and it matches cityList because item2Text
                    // was built in the same order.
                    AddressBean data = cityList.get(cityPosition);
                    if (addressType == 2) {
                        cityCode = data.getCityCode();
                        cityName = data.getCityName();
                    } else {
                        cityCode = data.getValue();
                        cityName = data.getLabel();
                    }
                    /**清空原有数据，在从接口获取*/
                    lat = 0;
                    lon = 0;
                    areaCode = "";
                    areaName = "";
                    // Only the area level is cleared here. The province selection stays, and the
                    // new city's areas are requested only when selectType includes areas.
                    areaList.clear();
                    options3.setAdapter(new ArrayWheelAdapter(null));
                    /**清空原有数据，在从接口获取end*/

                    /**从接口获取字段*/
                    if (dialogInterface != null && selectType >= 3)
                        dialogInterface.listInterface(3, cityCode);
                } else
                    cityPosition = 0;
            }
        });
        /**第2级配置end*/

        /**第3级配置*/
        List<String> item3Text = new ArrayList<>();
        // Area texts follow the same index alignment as the two upper wheels.
        if (areaList != null && areaList.size() > 0) {
            for (int i = 0; i < areaList.size(); i++) {
                if (addressType == 2)
                    item3Text.add(areaList.get(i).getAreaName());
                else
                    item3Text.add(areaList.get(i).getLabel());
            }
        }
        options3.setAdapter(new ArrayWheelAdapter<String>(item3Text));
        options3.setDividerColor(0xFF1885FF);
        options3.setTextColorOut(0xFF666666);
        options3.setTextSize(14);
        options3.setTextColorCenter(0xFF1885FF);
        options3.setLineSpacingMultiplier(4.5f);
        options3.setTextBgColorCenter(Color.TRANSPARENT);
        options3.setGravity(Gravity.CENTER);
        options3.setItemsVisibleCount(7);
        options3.setAlphaGradient(false);//设置好可以增加渐变效果
        // Starts on the preset area index, which setSelectData may have forced to 0.
        options3.setCurrentItem(areaPosition);
        options3.setCyclic(false);
        options3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (areaList != null && areaList.size() > 0) {
                    areaPosition = index;
                    AddressBean data = areaList.get(areaPosition);
                    if (addressType == 2) {
                        areaCode = data.getAreaCode();
                        areaName = data.getAreaName();
                    } else {
                        areaCode = data.getValue();
                        areaName = data.getLabel();
                    }
                    // Coordinates come from the chosen area entry, the area a reply selects or the
                    // preset. A null lat or lon leaves the current value as it is.
                    if (data.getLat() != null)
                        lat = data.getLat();
                    if (data.getLon() != null)
                        lon = data.getLon();
                } else
                    areaPosition = 0;
            }
        });
        /**第3级配置end*/

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, as Android requires.
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // Cancelling by tapping outside or with the back key also goes through removeDialog, so
        // the same fields are cleared as with the buttons.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tvSure.setOnClickListener(v -> {
            // Checks run from the top level down and stop at the first gap, so only one toast
            // shows. For example, with selectType 3, a province set and both city and area empty,
            // only the city toast appears.
            if (Utils.isEmpty(provinceCode))
                ToastUtil.showShort(mContext, "请选择省份");
            else if (selectType >= 2 && Utils.isEmpty(cityCode))
                ToastUtil.showShort(mContext, "请选择城市");
            else if (selectType >= 3 && Utils.isEmpty(areaCode))
                ToastUtil.showShort(mContext, "请选择区县");
            else {
                // A fresh AddressBean, so later changes to this dialog's fields don't reach it;
                // lat and lon stay 0 if no source gave coordinates.
                AddressBean selectData = new AddressBean();
                selectData.setLat(lat);
                selectData.setLon(lon);
                selectData.setProvinceCode(provinceCode);
                selectData.setProvinceName(provinceName);
                selectData.setCityCode(cityCode);
                selectData.setCityName(cityName);
                selectData.setAreaCode(areaCode);
                selectData.setAreaName(areaName);
                selectData.setStreetCode(streetCode);
                selectData.setStreetName(streetName);
                if (dialogInterface != null)
                    dialogInterface.infoInterface(selectData);
                // The dialog closes only after all checks pass; a failed check leaves it open.
                removeDialog();
            }
        });
        tvCancel.setOnClickListener(v -> {
            removeDialog();
        });
        // The location tap closes the dialog whether or not a location listener is set.
        tvLocation.setOnClickListener(v -> {
            if (locationDialogInterface != null)
                locationDialogInterface.locationInterface();
            removeDialog();
        });

        return mDialog;
    }

    /**移除弹窗*/
    public void removeDialog() {
        // Dismisses and drops the dialog if one exists, and always clears the static reference; a
        // repeat call only clears the reference again.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        addressInfoDialog = null;
    }

    /**
     * 外部扩展接口功能/接收接口回调
     */
    public void getQuerList(int level, List<AddressBean> list) {
        if (level == 2) {
            // Refilled in place, so the list object the wheel listeners read stays the same.
            cityList.clear();
            cityList.addAll(list);
            /**第2级配置*/
            List<String> item2Text = new ArrayList<>();
            if (cityList != null && cityList.size() > 0) {
                cityPosition = 0;
                // Example: codes A, B and C with cityCode B give cityPosition 1. After a province
                // change cityCode is empty, so the match is skipped and position 0 is used.
                for (int i = 0; i < cityList.size(); i++) {
                    String code = addressType == 2 ? cityList.get(i).getCityCode() : cityList.get(i).getValue();
                    if (!Utils.isEmpty(cityCode) && cityCode.equals(code)) {
                        cityPosition = i;
                        break;
                    }
                }
                if (addressType == 2) {
                    // Code and name are rewritten from the chosen entry, so the state matches the
                    // wheel even when the old code wasn't found.
                    cityCode = cityList.get(cityPosition).getCityCode();
                    cityName = cityList.get(cityPosition).getCityName();
                } else {
                    cityCode = cityList.get(cityPosition).getValue();
                    cityName = cityList.get(cityPosition).getLabel();
                }
                for (int i = 0; i < cityList.size(); i++) {
                    if (addressType == 2)
                        item2Text.add(cityList.get(i).getCityName());
                    else
                        item2Text.add(cityList.get(i).getLabel());
                }
            }
            // When getQuerList runs before loadDialog the wheel step is skipped. The level 3
            // request that follows goes out whatever selectType is; after an empty reply, cityCode
            // keeps its previous value.
            if (options2 != null) {
                options2.setAdapter(new ArrayWheelAdapter<String>(item2Text));
                options2.setCurrentItem(cityPosition);
            }
            /**第2级配置end*/
            if (dialogInterface != null)
                dialogInterface.listInterface(3, cityCode);
        } else if (level == 3) {
            // Same matching as level 2: keep areaCode if present, otherwise fall back to entry 0.
            // No further level is requested.
            areaList.clear();
            areaList.addAll(list);
            /***第3级配置*/
            List<String> item3Text = new ArrayList<>();
            if (areaList != null && areaList.size() > 0) {
                areaPosition = 0;
                for (int i = 0; i < areaList.size(); i++) {
                    String code = addressType == 2 ? areaList.get(i).getAreaCode() : areaList.get(i).getValue();
                    if (!Utils.isEmpty(areaCode) && areaCode.equals(code)) {
                        areaPosition = i;
                        break;
                    }
                }
                if (addressType == 2) {
                    areaCode = areaList.get(areaPosition).getAreaCode();
                    areaName = areaList.get(areaPosition).getAreaName();
                } else {
                    areaCode = areaList.get(areaPosition).getValue();
                    areaName = areaList.get(areaPosition).getLabel();
                }
                // Coordinates come from the chosen area entry. A null keeps the previous value,
                // which is 0 after a province or city change.
                if (areaList.get(areaPosition).getLat() != null)
                    lat = areaList.get(areaPosition).getLat();
                if (areaList.get(areaPosition).getLon() != null)
                    lon = areaList.get(areaPosition).getLon();
                for (int i = 0; i < areaList.size(); i++) {
                    if (addressType == 2)
                        item3Text.add(areaList.get(i).getAreaName());
                    else
                        item3Text.add(areaList.get(i).getLabel());
                }
            }
            if (options3 != null) {
                options3.setAdapter(new ArrayWheelAdapter<String>(item3Text));
                options3.setCurrentItem(areaPosition);
            }
            /***第3级配置end*/
        }
    }

    /**显示选定的值*/
    private void setSelectData() {
        if (selectLData != null && !Utils.isEmpty(selectLData.getProvinceCode())) {
            if (selectLData.getLat() != null)
                lat = selectLData.getLat();
            if (selectLData.getLon() != null)
                lon = selectLData.getLon();
            provinceCode = selectLData.getProvinceCode();
            provinceName = selectLData.getProvinceName();
            cityCode = selectLData.getCityCode();
            cityName = selectLData.getCityName();
            areaCode = selectLData.getAreaCode();
            areaName = selectLData.getAreaName();
            // Only a non-empty preset area name is shown in the header text.
            if (!Utils.isEmpty(areaName))
                tvSelectAddress.setText("当前选择地区：" + areaName);
            // Finds the preset province's index by code. Entries with empty codes never match, and
            // with no match procincePosition keeps its current value, 0 on first use.
            if (provincesList != null && provincesList.size() > 0) {
                for (int i = 0; i < provincesList.size(); i++) {
                    AddressBean data = provincesList.get(i);
                    if (addressType == 2) {
                        if (!Utils.isEmpty(data.getProvinceCode()) && !Utils.isEmpty(provinceCode) &&
                                provinceCode.equals(data.getProvinceCode())) {
                            procincePosition = i;
                            break;
                        }
                    } else {
                        if (!Utils.isEmpty(data.getValue()) && !Utils.isEmpty(provinceCode) &&
                                provinceCode.equals(data.getValue())) {
                            procincePosition = i;
                            break;
                        }
                    }
                }
            }
            // Same search for the city. cityCode keeps the preset value even when no entry
            // matches, while cityPosition stays at its current value.
            if (cityList != null && cityList.size() > 0) {
                for (int i = 0; i < cityList.size(); i++) {
                    AddressBean data = cityList.get(i);
                    if (addressType == 2) {
                        if (!Utils.isEmpty(data.getCityCode()) && !Utils.isEmpty(cityCode) &&
                                cityCode.equals(data.getCityCode())) {
                            cityPosition = i;
                            break;
                        }
                    } else {
                        if (!Utils.isEmpty(data.getValue()) && !Utils.isEmpty(cityCode) &&
                                cityCode.equals(data.getValue())) {
                            cityPosition = i;
                            break;
                        }
                    }
                }
            }
            if (areaList != null && areaList.size() > 0) {
                for (int i = 0; i < areaList.size(); i++) {
                    AddressBean data = areaList.get(i);
                    if (addressType == 2) {
                        if (!Utils.isEmpty(data.getAreaCode()) && !Utils.isEmpty(areaCode) &&
                                areaCode.equals(data.getAreaCode())) {
                            areaPosition = i;
                            break;
                        }
                    } else {
                        if (!Utils.isEmpty(data.getValue()) && !Utils.isEmpty(areaCode) &&
                                areaCode.equals(data.getValue())) {
                            areaPosition = i;
                            break;
                        }
                    }
                }
            }

            /**重新让某一项选定的如果没在接口返回的List里面找到对应数据，则直接让name等于第0个数据*/
            if (areaPosition == 0 && areaList != null && areaList.size() > 0) {
                if (addressType == 2) {
                    areaCode = areaList.get(areaPosition).getAreaCode();
                    areaName = areaList.get(areaPosition).getAreaName();
                } else {
                    areaCode = areaList.get(areaPosition).getValue();
                    areaName = areaList.get(areaPosition).getLabel();
                }
            }
        } else {
            // Without a usable preset, the first entry of each non-empty list becomes the
            // selection.
            if (provincesList != null && provincesList.size() > 0) {
                procincePosition = 0;
                if (addressType == 2) {
                    provinceCode = provincesList.get(0).getProvinceCode();
                    provinceName = provincesList.get(procincePosition).getProvinceName();
                } else {
                    provinceCode = provincesList.get(0).getValue();
                    provinceName = provincesList.get(procincePosition).getLabel();
                }
                // Requests the first province's cities when none were passed, without checking
                // selectType.
                if (cityList == null || cityList.size() == 0)
                    if (dialogInterface != null)
                        dialogInterface.listInterface(2, provinceCode);
                if (cityList != null && cityList.size() > 0) {
                    cityPosition = 0;
                    if (addressType == 2) {
                        cityCode = cityList.get(0).getCityCode();
                        cityName = cityList.get(cityPosition).getCityName();
                    } else {
                        cityCode = cityList.get(0).getValue();
                        cityName = cityList.get(cityPosition).getLabel();
                    }
                }
                if (areaList != null && areaList.size() > 0) {
                    areaPosition = 0;
                    if (addressType == 2) {
                        areaCode = areaList.get(0).getAreaCode();
                        areaName = areaList.get(areaPosition).getAreaName();
                    } else {
                        areaCode = areaList.get(0).getValue();
                        areaName = areaList.get(areaPosition).getLabel();
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; with null, no lists are requested and confirm delivers
     * nothing.
     */
    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Replaces any earlier listener; with null, the location tap only closes the dialog.
     */
    public void setLocationDialogInterface(LocationDialogInterface locationDialogInterface) {
        this.locationDialogInterface = locationDialogInterface;
    }

    /**接口回调*/
    public interface DialogInterface {
        /**
         * Level 2 asks for the cities of a province code and level 3 for the areas of a city code;
         * the caller answers through getQuerList with the same level.
         */
        void listInterface(int level, String code);

        /**
         * Receives the AddressBean built on confirm, before the dialog is removed.
         */
        void infoInterface(AddressBean data);
    }

    public interface LocationDialogInterface {
        /**
         * Called on a tap on the location text; the dialog closes right after.
         */
        void locationInterface();
    }

}
