/*
 * Cascading picker for province, city, area and street, where `type` (1 to 4) sets how many levels
 * are shown and required. A single RecyclerView shows `list`, which setUi refills from the level
 * list that matches selectType while it highlights that level's tab. Picking a new item at one
 * level clears every deeper choice and list, then asks the caller for the next level's items
 * through listInterface. The caller answers by calling getQuerList, which fills that list and
 * moves the view on. A previous selection is restored before the adapter exists, and confirm
 * checks that every level up to `type` is chosen before it builds a new AddressBean for
 * infoInterface.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.SelectAddressAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class SelectAddressDialog {
    /**
     * Shared static slot that removeDialog resets to null; nothing in this class assigns it.
     */
    public static SelectAddressDialog selectAddressDialog = null;
    private BaseDialog mDialog;
    /**
     * Per-level source lists. When the constructor adopts a caller's list, the later clear and
     * addAll calls change that caller's object in place.
     */
    private List<AddressBean> provincesList = new ArrayList<>();
    private List<AddressBean> cityList = new ArrayList<>();
    private List<AddressBean> areaList = new ArrayList<>();
    private List<AddressBean> streetList = new ArrayList<>();
    /**
     * Backing list handed to the adapter. setUi refills it in place with one level's items and
     * then notifies the adapter.
     */
    private List<AddressBean> list = new ArrayList<>();
    private View viewDialog;
    private Context mContext;
    private TextView tvProvince, tvCity, tvArea, tvStreet;
    private RecyclerView rvList, rvSelectList, rvProvince, rvCity;

    //回显
    private AddressBean selectLData;
    /**
     * Codes and names use the empty string for "not chosen"; the tab guards and the confirm checks
     * test them with Utils.isEmpty.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    private String streetCode = "";
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String streetName = "";
    /**
     * Coordinates come only from a chosen area item or from the restored data, and a new province
     * or city resets them to 0.
     */
    private double lat = 0;
    private double lon = 0;
    private int procincePosition = 0;
    private int cityPosition = 0;
    private boolean isRadio = false;
    //1 省级 2 市级 3 区县  4 街道
    private int type = 1;
    /**
     * Level currently listed: 1 province, 2 city, 3 area, and any other value is handled as street
     * by setUi.
     */
    private int selectType = 1;
    private SelectAddressAdapter adapter = null;


    private SelectAddressDialog.DialogInterface dialogInterface;

    /**
     * A null or empty list argument leaves the matching empty default in place, so the level lists
     * are never null.
     */
    public SelectAddressDialog(Context mContext, List<AddressBean> provincesList, List<AddressBean> cityList, List<AddressBean> areaList, List<AddressBean> streetList, AddressBean selectLData, int type) {
        this.mContext = mContext;
        if (provincesList != null && provincesList.size() > 0) {
            this.provincesList = provincesList;
        }
        if (cityList != null && cityList.size() > 0) {
            this.cityList = cityList;
        }
        if (areaList != null && areaList.size() > 0) {
            this.areaList = areaList;
        }
        if (streetList != null && streetList.size() > 0) {
            this.streetList = streetList;
        }
        this.selectLData = selectLData;
        this.type = type;
    }

    /**
     * Views are looked up before the restore step because setSelectData writes into the tab
     * TextViews.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_address, null);
        TextView tvBg = viewDialog.findViewById(R.id.tv_bg);
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
        tvProvince = viewDialog.findViewById(R.id.tv_province);
        tvCity = viewDialog.findViewById(R.id.tv_city);
        tvArea = viewDialog.findViewById(R.id.tv_area);
        View viewStreet = viewDialog.findViewById(R.id.view_street);
        View viewCity = viewDialog.findViewById(R.id.view_city);
        View viewArea = viewDialog.findViewById(R.id.view_area);
        tvStreet = viewDialog.findViewById(R.id.tv_street);
        rvSelectList = viewDialog.findViewById(R.id.rv_select_list);

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

//        1 省级 2 市级 3 区县  4 街道
        if (type == 1) {
            viewCity.setVisibility(View.GONE);
            viewArea.setVisibility(View.GONE);
            viewStreet.setVisibility(View.GONE);
            tvCity.setVisibility(View.GONE);
            tvArea.setVisibility(View.GONE);
            tvStreet.setVisibility(View.GONE);
        } else if (type == 2) {
            viewArea.setVisibility(View.GONE);
            viewStreet.setVisibility(View.GONE);
            tvArea.setVisibility(View.GONE);
            tvStreet.setVisibility(View.GONE);
        } else if (type == 3) {
            viewStreet.setVisibility(View.GONE);
            tvStreet.setVisibility(View.GONE);
        } else {
            viewStreet.setVisibility(View.VISIBLE);
            tvStreet.setVisibility(View.VISIBLE);
        }
        // Order matters: setSelectData ends in setUi, which fills list while adapter is still
        // null, so its adapter calls are skipped. initRecyclerView then builds the adapter over
        // the already filled list.
        list.clear();
        selectType = 1;
        setSelectData();
        initRecyclerView();

        tvProvince.setOnClickListener(view -> {
            selectType = 1;
            setUi();
        });

        // Each deeper tab opens only when the level above has a code, so the levels are browsed
        // from the top down.
        tvCity.setOnClickListener(view -> {
            if (Utils.isEmpty(provinceCode)) {
                ToastUtil.showShort(mContext, "请选择省份");
                return;
            }
            selectType = 2;
            setUi();
        });

        tvArea.setOnClickListener(view -> {
            if (Utils.isEmpty(cityCode)) {
                ToastUtil.showShort(mContext, "请选择城市");
                return;
            }
            selectType = 3;
            setUi();
        });
        tvStreet.setOnClickListener(view -> {
            if (Utils.isEmpty(areaCode)) {
                ToastUtil.showShort(mContext, "请选择区县");
                return;
            }
            selectType = 4;
            setUi();
        });

        tvCancel.setOnClickListener(view -> removeDialog());

        // Only the levels up to `type` are checked. For example, type 2 with a province and a city
        // accepts an empty area and street, and lat/lon stay 0 unless an area was picked.
        tvSure.setOnClickListener(view -> {
            if (Utils.isEmpty(provinceCode)) {
                ToastUtil.showShort(mContext, "请选择省份");
                return;
            }
            if (Utils.isEmpty(cityCode) && type >= 2) {
                ToastUtil.showShort(mContext, "请选择城市");
                return;
            }
            if (Utils.isEmpty(areaCode) && type >= 3) {
                ToastUtil.showShort(mContext, "请选择区县");
                return;
            }
            if (Utils.isEmpty(streetCode) && type >= 4) {
                ToastUtil.showShort(mContext, "请选择街道");
                return;
            }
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
            if (dialogInterface != null) {
                dialogInterface.infoInterface(selectData);
            }
            removeDialog();
        });

        return mDialog;
    }

    /**
     * Called by the caller in reply to listInterface. selectType names the level whose items
     * arrived, and `list` here is the parameter, which shadows the field.
     */
    public void getQuerList(int selectType, List<AddressBean> list) {
        // If `type` stops above the arriving level, the items are dropped and the view stays on
        // the level above. For example, getQuerList(2, cities) with type 1 clears cityList and
        // keeps provinces shown. An argument outside 2 to 4 only refreshes the view.
        if (selectType == 2) {
            cityList.clear();
            if (type == 1) {
                this.selectType = 1;
            } else {
                cityList.addAll(list);
                this.selectType = 2;
            }
        } else if (selectType == 3) {
            areaList.clear();
            if (type == 2) {
                this.selectType = 2;
            } else {
                areaList.addAll(list);
                this.selectType = 3;
            }
        } else if (selectType == 4) {
            streetList.clear();
            if (type == 3) {
                this.selectType = 3;
            } else {
                streetList.addAll(list);
                this.selectType = 4;
            }

        }
        // With type 3, picking a city sends listInterface(3, cityCode). The reply getQuerList(3,
        // areas) fills areaList, sets selectType to 3, and this call highlights the area tab and
        // lists the areas.
        setUi();
    }

    /**
     * Binds the adapter to the shared list field, so later in-place refills by setUi only need
     * notifyDataSetChanged.
     */
    private void initRecyclerView() {
        adapter = new SelectAddressAdapter(mContext, list);
        adapter.setType(selectType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectList.setLayoutManager(linearLayoutManager);
        rvSelectList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectAddressAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                AddressBean addressBean = list.get(position);
                if (selectType == 1) {// 省份
                    // A new province leaves selectType at 1, so the province list stays shown
                    // until getQuerList brings the cities and moves the view on.
                    if (Utils.isEmpty(provinceCode) || (!Utils.isEmpty(provinceCode) && !Utils.isEmpty(addressBean.getValue()) && !provinceCode.equals(addressBean.getValue()))) {
                        provinceCode = addressBean.getValue();
                        provinceName = addressBean.getLabel();
                        lat = 0;
                        lon = 0;
                        cityCode = "";
                        cityName = "";
                        areaCode = "";
                        areaName = "";
                        streetCode = "";
                        streetName = "";
                        tvProvince.setText(provinceName);
                        tvCity.setText("");
                        tvArea.setText("");
                        tvStreet.setText("");
                        cityList.clear();
                        areaList.clear();
                        streetList.clear();
                        if (dialogInterface != null) {
                            dialogInterface.listInterface(2, provinceCode);
                        }
                    } else {
                        if (type == 1) {
                            selectType = 1;
                        } else {
                            selectType = 2;
                        }
                    }
                } else if (selectType == 2) {// 市级
                    // A new city clears the area and street choices and lists, and asks for the
                    // city's areas.
                    if (Utils.isEmpty(cityCode) || (!Utils.isEmpty(cityCode) && !Utils.isEmpty(addressBean.getValue()) && !cityCode.equals(addressBean.getValue()))) {
                        cityCode = addressBean.getValue();
                        cityName = addressBean.getLabel();
                        lat = 0;
                        lon = 0;
                        areaCode = "";
                        areaName = "";
                        streetCode = "";
                        streetName = "";
                        tvCity.setText(cityName);
                        tvArea.setText("");
                        tvStreet.setText("");
                        areaList.clear();
                        streetList.clear();
                        if (dialogInterface != null) {
                            dialogInterface.listInterface(3, cityCode);
                        }
                    } else {
                        if (type == 2) {
                            selectType = 2;
                        } else {
                            selectType = 3;
                        }
                    }
                } else if (selectType == 3) {// 区县
                    // A new area records the area, clears any street choice and requests its
                    // streets.
                    if (Utils.isEmpty(areaCode) || (!Utils.isEmpty(areaCode) && !Utils.isEmpty(addressBean.getValue()) && !areaCode.equals(addressBean.getValue()))) {
                        // The area item's coordinates are kept only when present. A null lat or
                        // lon leaves the earlier value, which is 0 after a province or city
                        // change.
                        if (addressBean.getLat() != null) {
                            lat = addressBean.getLat();
                        }
                        if (addressBean.getLon() != null) {
                            lon = addressBean.getLon();
                        }
                        areaCode = addressBean.getValue();
                        areaName = addressBean.getLabel();
                        streetCode = "";
                        streetName = "";
                        tvArea.setText(areaName);
                        tvStreet.setText("");
                        streetList.clear();
                        if (dialogInterface != null) {
                            dialogInterface.listInterface(4, areaCode);
                        }
                    } else {
                        if (type == 3) {
                            selectType = 3;
                        } else {
                            selectType = 4;
                        }
                    }
                } else {// 街道
                    streetCode = addressBean.getValue();
                    streetName = addressBean.getLabel();
                    tvStreet.setText(streetName);
                    selectType = 4;
                }
                // Runs before setUi swaps the contents of list, so in the re-tap branches the
                // flags cleared are those of the tapped level, leaving one marked item there.
                for (AddressBean item : list) {
                    item.setSelect(false);
                }
                addressBean.setSelect(true);
                setUi();

            }
        });
    }

    /**
     * Resets all four tabs to the neutral style, then highlights only the tab for selectType and
     * reloads list from that level's source list.
     */
    private void setUi() {
        if (adapter != null) {
            adapter.setType(selectType);
        }
        tvProvince.setTextColor(mContext.getResources().getColor(R.color._33, null));
        tvProvince.setBackgroundResource(R.drawable.bg_f8f7fc_4);
        tvCity.setTextColor(mContext.getResources().getColor(R.color._33, null));
        tvCity.setBackgroundResource(R.drawable.bg_f8f7fc_4);
        tvArea.setTextColor(mContext.getResources().getColor(R.color._33, null));
        tvArea.setBackgroundResource(R.drawable.bg_f8f7fc_4);
        tvStreet.setTextColor(mContext.getResources().getColor(R.color._33, null));
        tvStreet.setBackgroundResource(R.drawable.bg_f8f7fc_4);
        if (selectType == 1) {
            tvProvince.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tvProvince.setBackgroundResource(R.drawable.bg_e2f0fa_coloraccent_stroke_4);
            list.clear();
            list.addAll(provincesList);
        } else if (selectType == 2) {
            tvCity.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tvCity.setBackgroundResource(R.drawable.bg_e2f0fa_coloraccent_stroke_4);
            list.clear();
            list.addAll(cityList);
        } else if (selectType == 3) {
            tvArea.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tvArea.setBackgroundResource(R.drawable.bg_e2f0fa_coloraccent_stroke_4);
            list.clear();
            list.addAll(areaList);
        } else {
            tvStreet.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tvStreet.setBackgroundResource(R.drawable.bg_e2f0fa_coloraccent_stroke_4);
            list.clear();
            list.addAll(streetList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Restores the choice passed to the constructor, and does nothing but refresh the view when
     * there is none. Coordinates are overwritten only when the stored values are non-null.
     */
    private void setSelectData() {
        if (selectLData != null) {
            if (selectLData.getLat() != null) {
                lat = selectLData.getLat();
            }
            if (selectLData.getLon() != null) {
                lon = selectLData.getLon();
            }
            provinceCode = selectLData.getProvinceCode();
            provinceName = selectLData.getProvinceName();
            cityCode = selectLData.getCityCode();
            cityName = selectLData.getCityName();
            areaCode = selectLData.getAreaCode();
            areaName = selectLData.getAreaName();
            streetCode = selectLData.getStreetCode();
            streetName = selectLData.getStreetName();
            // selectType ends at the deepest level with a non-empty code. For example, province
            // and city codes with an empty area code give 2, so the city list opens first.
            if (!Utils.isEmpty(provinceCode)) {
                selectType = 1;
            }
            if (!Utils.isEmpty(cityCode)) {
                selectType = 2;
            }
            if (!Utils.isEmpty(areaCode)) {
                selectType = 3;
            }
            if (!Utils.isEmpty(streetCode)) {
                selectType = 4;
            }
            tvProvince.setText(provinceName);
            tvCity.setText(cityName);
            tvArea.setText(areaName);
            tvStreet.setText(streetName);
            // In each level list, clears every flag and then marks at most the first item whose
            // value equals the restored code.
            if (provincesList != null && provincesList.size() > 0) {
                for (AddressBean item : provincesList) {
                    item.setSelect(false);
                }
                for (AddressBean item : provincesList) {
                    if (!Utils.isEmpty(item.getValue()) && !Utils.isEmpty(provinceCode) && provinceCode.equals(item.getValue())) {
                        item.setSelect(true);
                        break;
                    }
                }
            }
            if (cityList != null && cityList.size() > 0) {
                for (AddressBean item : cityList) {
                    item.setSelect(false);
                }
                for (AddressBean item : cityList) {
                    if (!Utils.isEmpty(item.getValue()) && !Utils.isEmpty(cityCode) && cityCode.equals(item.getValue())) {
                        item.setSelect(true);
                        break;
                    }
                }
            }
            if (areaList != null && areaList.size() > 0) {
                for (AddressBean item : areaList) {
                    item.setSelect(false);
                }
                for (AddressBean item : areaList) {
                    if (!Utils.isEmpty(item.getValue()) && !Utils.isEmpty(areaCode) && areaCode.equals(item.getValue())) {
                        item.setSelect(true);
                        break;
                    }
                }
            }
            if (streetList != null && streetList.size() > 0) {
                for (AddressBean item : streetList) {
                    item.setSelect(false);
                }
                for (AddressBean item : streetList) {
                    if (!Utils.isEmpty(item.getValue()) && !Utils.isEmpty(streetCode) && streetCode.equals(item.getValue())) {
                        item.setSelect(true);
                        break;
                    }
                }
            }
        }
        // Runs even without restored data, so the province list is loaded and its tab highlighted
        // for the first display.
        setUi();
    }

    /**
     * Dropping mDialog makes the next loadDialog create a fresh BaseDialog instead of reusing a
     * dismissed one.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectAddressDialog = null;
    }

    public void setDialogInterface(SelectAddressDialog.DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    /**
     * listInterface(level, parentCode) asks for the children of parentCode at level 2, 3 or 4, and
     * the answer is expected through getQuerList. infoInterface receives the confirmed address.
     */
    public interface DialogInterface {
        /**
         * addressCode is the value of the item just picked. type is 2 after a province, 3 after a
         * city and 4 after an area.
         */
        void listInterface(int type, String addressCode);

        void infoInterface(AddressBean selectData);
    }
}
