/*
 * A cascading address picker dialog: the user chooses a province, then a city, then a district,
 * then a street or township, down to the depth given by type (1 to 4). When a new item is picked
 * at one level, the click handler asks the listener for the next level through listInterface. The
 * next level is expected back through getQuerList, which fills the matching level list and moves
 * selectType forward. setUi copies the level list for the current selectType into the shared list
 * that the adapter shows, and restyles the four tabs. Confirming packs the chosen codes and names
 * into a new AddressBean and hands it, with all four level lists, to infoInterface; loadDialog
 * must run before getQuerList or any tab click, because setUi uses the views it binds.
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
import com.privinex.integralusermanager.adapter.SelectAddressHuifuAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressHuifuDialog {

    private BaseDialog mDialog;
    private Context mContext;
    private RecyclerView rvList, rvProvince, rvCity, rvSelectList;
    /**
     * The four level lists (city, area, street, province). The constructor swaps in the caller's
     * list only when it is non-empty, so later clear() calls empty that same caller-owned list;
     * otherwise the dialog keeps its own empty list.
     */
    private List<AddressBean> cityList = new ArrayList<>();
    private List<AddressBean> areaList = new ArrayList<>();
    private List<AddressBean> streetList = new ArrayList<>();
    private List<AddressBean> provincesList = new ArrayList<>();
    /**
     * The rows the adapter is showing. The adapter is built with this instance, so setUi only
     * clears and refills it in place rather than assigning a new list.
     */
    private List<AddressBean> list = new ArrayList<>();
    /**
     * A prior selection passed to the constructor; setSelectData uses it to preselect rows and
     * prefill the tabs.
     */
    private AddressBean selectLData;
    /**
     * An empty code means that level is not chosen yet; the tab clicks and the confirm button test
     * these with Utils.isEmpty to enforce top-down order.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    private String streetCode = "";
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String streetName = "";
    private int procincePosition = 0; //当前选择省索引
    private int cityPosition = 0;//当前选择市索引
    private boolean isRadio = false;
    private TextView tvProvince, tvCity, tvArea, tvStreet;
    private DialogInterface dialogInterface;
    private View viewDialog;
    public static SelectAddressHuifuDialog selectAddressDialog;
    /**
     * type is the deepest level the caller wants and does not change after construction, while
     * selectType is the level whose list is showing now and moves as the user taps.
     */
    private int type = 1;// 1、省 2、市 3、县 4、乡镇
    private int selectType = 1; // 1、省 2、市 3、县 4、乡镇
    private SelectAddressHuifuAdapter adapter = null;

    /**
     * Takes optional preloaded lists for each level, so a reopened picker can show earlier data
     * without fetching it again; null or empty lists leave the dialog's own empty lists in place.
     */
    public SelectAddressHuifuDialog(Context mContext, List<AddressBean> provinceAddressList, List<AddressBean> cityAddressList, List<AddressBean> areaAddressList, List<AddressBean> streetAddressList, AddressBean selectLData, int type) {
        this.mContext = mContext;
        if (provinceAddressList != null && provinceAddressList.size() > 0) {
            provincesList = provinceAddressList;
        }
        if (cityAddressList != null && cityAddressList.size() > 0) {
            cityList = cityAddressList;
        }
        if (areaAddressList != null && areaAddressList.size() > 0) {
            areaList = areaAddressList;
        }
        if (streetAddressList != null && streetAddressList.size() > 0) {
            streetList = streetAddressList;
        }
        this.selectLData = selectLData;
        this.type = type;
    }

    /**
     * Builds the view tree, binds the tabs and list, restores any prior selection, wires the
     * clicks and shows the dialog, returning it. mDialog is reused if it still exists, but
     * removeDialog nulls it, so after a close a new BaseDialog is built.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_select_address, null);
        TextView tvBg = rootView.findViewById(R.id.tv_bg);
        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvSure = rootView.findViewById(R.id.tv_sure);
        tvProvince = rootView.findViewById(R.id.tv_province);
        tvCity = rootView.findViewById(R.id.tv_city);
        tvArea = rootView.findViewById(R.id.tv_area);

        View view_street = rootView.findViewById(R.id.view_street);
        View view_city = rootView.findViewById(R.id.view_city);
        View view_area = rootView.findViewById(R.id.view_area);

        tvStreet = rootView.findViewById(R.id.tv_street);
        rvSelectList = rootView.findViewById(R.id.rv_select_list);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog默认头部
        mDialog.setContentView(rootView);
        mDialog.setCanceledOnTouchOutside(true);
        // Cancelling by touching outside goes through removeDialog too, so mDialog is reset in the
        // same way as the cancel button.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // Hides each tab and its divider below the chosen depth. For example, type 2 hides the
        // area and street views and leaves province and city; any value above 3 shows all four.
        switch (type) {
            case 1:
                view_city.setVisibility(View.GONE);
                view_area.setVisibility(View.GONE);
                view_street.setVisibility(View.GONE);
                tvCity.setVisibility(View.GONE);
                tvArea.setVisibility(View.GONE);
                tvStreet.setVisibility(View.GONE);
                break;
            case 2:
                view_area.setVisibility(View.GONE);
                view_street.setVisibility(View.GONE);
                tvArea.setVisibility(View.GONE);
                tvStreet.setVisibility(View.GONE);
                break;
            case 3:
                view_street.setVisibility(View.GONE);
                tvStreet.setVisibility(View.GONE);
                break;
            default:
                view_street.setVisibility(View.VISIBLE);
                tvStreet.setVisibility(View.VISIBLE);
                break;
        }
        // Order matters: setSelectData calls setUi while adapter may still be null on the first
        // load, so the refilled list is only handed to the adapter when initRecyclerView builds it
        // next, with the selectType that setSelectData left.
        list.clear();
        selectType = 1;
        setSelectData();
        initRecyclerView();
        // The province tab is always reachable. Each deeper tab opens only if its parent code is
        // set; otherwise it shows a prompt and stays where it is.
        tvProvince.setOnClickListener(view -> {
            selectType = 1;
            setUi();
        });
        tvCity.setOnClickListener(view -> {
            if (Utils.isEmpty(provinceCode)) {
                ToastUtil.showShort(mContext, "请选择省份");
            } else {
                selectType = 2;
                setUi();
            }
        });
        tvArea.setOnClickListener(view -> {
            if (Utils.isEmpty(cityCode)) {
                ToastUtil.showShort(mContext, "请选择城市");
            } else {
                selectType = 3;
                setUi();
            }
        });
        tvStreet.setOnClickListener(view -> {
            if (Utils.isEmpty(areaCode)) {
                ToastUtil.showShort(mContext, "请选择区县");
            } else {
                selectType = 4;
                setUi();
            }
        });
        tvCancel.setOnClickListener(view -> removeDialog());
        // Confirm checks only the levels up to type. With type 2, a province and a city code are
        // needed and an empty area or street is accepted.
        tvSure.setOnClickListener(view -> {
            if (Utils.isEmpty(provinceCode)) {
                ToastUtil.showShort(mContext, "请选择省份");
            } else if (Utils.isEmpty(cityCode) && this.type >= 2) {
                ToastUtil.showShort(mContext, "请选择城市");
            } else if (Utils.isEmpty(areaCode) && this.type >= 3) {
                ToastUtil.showShort(mContext, "请选择区县");
            } else if (Utils.isEmpty(streetCode) && this.type >= 4) {
                ToastUtil.showShort(mContext, "请选择街道");
            } else {
                AddressBean addressBean = new AddressBean();
                addressBean.setProvinceCode(provinceCode);
                addressBean.setProvinceName(provinceName);
                addressBean.setCityCode(cityCode);
                addressBean.setCityName(cityName);
                addressBean.setAreaCode(areaCode);
                addressBean.setAreaName(areaName);
                addressBean.setStreetCode(streetCode);
                addressBean.setStreetName(streetName);
                if (dialogInterface != null) {
                    dialogInterface.infoInterface(provincesList, cityList, areaList, streetList, addressBean);
                }
                // The result is delivered before the dialog is dismissed, and it is delivered only
                // when a listener is set.
                removeDialog();
            }
        });
        return mDialog;
    }

    /**
     * The type parameter shadows the field: it is the level of the delivered list (2 cities, 3
     * areas, 4 streets), while this.type is the picker's depth. If the depth stops at the level
     * above, the list is dropped and the view stays there. For example, with this.type 1, a type 2
     * reply clears cityList and keeps the province list showing.
     */
    public void getQuerList(int type, List<AddressBean> list) {
        if (type == 2) {
            cityList.clear();
            if (this.type == 1) {
                selectType = 1;
            } else {
                cityList.addAll(list);
                selectType = 2;
            }
        } else if (type == 3) {
            areaList.clear();
            if (this.type == 2) {
                selectType = 2;
            } else {
                areaList.addAll(list);
                selectType = 3;
            }
        } else if (type == 4) {
            streetList.clear();
            if (this.type == 3) {
                selectType = 3;
            } else {
                streetList.addAll(list);
                selectType = 4;
            }
        }
        // Refreshes the tabs and rows for whatever selectType the branch above chose.
        setUi();
    }

    /**
     * Creates the adapter over the shared list and installs the row click handler that drives all
     * level changes.
     */
    private void initRecyclerView() {
        adapter = new SelectAddressHuifuAdapter(mContext, list);
        adapter.setType(selectType);
        //显示的方向纵向,默认就是纵向
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectList.setLayoutManager(layoutManager);
        rvSelectList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new SelectAddressHuifuAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // position indexes the shared list, which mirrors whichever level selectType
                // showed when setUi last ran.
                AddressBean modelData = list.get(position);
                if (selectType == 1) {
                    // Takes the reset branch when no province is chosen yet, when no cities are
                    // loaded, or when the tapped province's code differs from the current one
                    // (both codes non-empty). Re-tapping the same province with its cities already
                    // loaded only advances to the city level, or stays on provinces when type is
                    // 1.
                    if (Utils.isEmpty(provinceCode) || cityList == null || cityList.size() == 0 || !(Utils.isEmpty(provinceCode) || Utils.isEmpty(modelData.getProvinceCode()) || provinceCode.equals(modelData.getProvinceCode()))) {
                        provinceCode = modelData.getProvinceCode();
                        provinceName = modelData.getProvinceName();
                        cityCode = "";
                        cityName = "";
                        areaCode = "";
                        areaName = "";
                        streetCode = "";
                        streetName = "";
                        tvCity.setText("");
                        tvArea.setText("");
                        tvStreet.setText("");
                        // Clearing the deeper lists drops data for the old province, so the next
                        // levels must be fetched again.
                        cityList.clear();
                        areaList.clear();
                        streetList.clear();
                        if (dialogInterface != null) {
                            // cityCode has just been cleared, so this request always carries an
                            // empty city code. selectType stays 1 here and moves on only when
                            // getQuerList delivers the cities.
                            dialogInterface.listInterface(2, provinceCode, cityCode);
                        }
                    } else {
                        provinceCode = modelData.getProvinceCode();
                        provinceName = modelData.getProvinceName();
                        if (type == 1) {
                            selectType = 1;
                        } else {
                            selectType = 2;
                        }
                    }
                    tvProvince.setText(provinceName);
                } else if (selectType == 2) {
                    // Same rule one level down: a new city, or an empty area list, resets area and
                    // street. The same city with areas loaded moves straight to the area level.
                    if (Utils.isEmpty(cityCode) || areaList == null || areaList.size() == 0 || !(Utils.isEmpty(cityCode) || Utils.isEmpty(modelData.getCityCode()) || cityCode.equals(modelData.getCityCode()))) {
                        cityCode = modelData.getCityCode();
                        cityName = modelData.getCityName();
                        areaCode = "";
                        areaName = "";
                        streetCode = "";
                        streetName = "";
                        tvArea.setText("");
                        tvStreet.setText("");
                        areaList.clear();
                        streetList.clear();
                        if (dialogInterface != null) {
                            // With depth 2 no area list is needed, so a newly chosen city is not
                            // followed by a request, and the view stays on cities with the new row
                            // marked.
                            if (type > 2) {
                                dialogInterface.listInterface(3, provinceCode, cityCode);
                            }
                        }
                    } else {
                        cityCode = modelData.getCityCode();
                        cityName = modelData.getCityName();
                        if (type == 2) {
                            selectType = 2;
                        } else {
                            selectType = 3;
                        }
                    }
                    tvCity.setText(cityName);
                } else if (selectType == 3) {
                    // For areas, only a new or first area takes the reset branch; this branch
                    // clears streets and makes no request here. Re-tapping the chosen area goes on
                    // to the street level when type is 4, or stays on areas when type is 3.
                    if (Utils.isEmpty(areaCode) || !(Utils.isEmpty(areaCode) || Utils.isEmpty(modelData.getAreaCode()) || areaCode.equals(modelData.getAreaCode()))) {
                        areaCode = modelData.getAreaCode();
                        areaName = modelData.getAreaName();
                        streetCode = "";
                        streetName = "";
                        tvStreet.setText("");
                        streetList.clear();
                    } else {
                        areaCode = modelData.getAreaCode();
                        areaName = modelData.getAreaName();
                        if (type == 3) {
                            selectType = 3;
                        } else {
                            selectType = 4;
                        }
                    }
                    tvArea.setText(areaName);
                } else {
                    streetCode = modelData.getStreetCode();
                    streetName = modelData.getStreetName();
                    selectType = 4;
                    tvStreet.setText(streetName);
                }
                // Keeps single selection in the visible level. The flags live on the AddressBean
                // objects themselves, and setUi copies those same references back from the level
                // list, so the mark survives the refill below.
                for (AddressBean dataModel : list) {
                    dataModel.setSelect(false);
                }
                modelData.setSelect(true);
                setUi();
            }
        });
    }

    /**
     * Keeps the tabs and rows in step with selectType: all four tabs are first reset to the
     * neutral color and background, then the current one is highlighted and its level list is
     * copied into the shared list.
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
        // Any selectType other than 1, 2 or 3 falls to the street branch.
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
     * Restores a prior selection: the picker opens on the deepest level (selectType = type) and
     * copies all codes and names. In each non-empty level list it clears every flag and marks the
     * first row whose code matches. A missing province, city or area name is filled from the
     * matching row; the street name is never filled this way.
     */
    private void setSelectData() {
        if (selectLData != null) {
            selectType = type;
            provinceCode = selectLData.getProvinceCode();
            provinceName = selectLData.getProvinceName();
            cityCode = selectLData.getCityCode();
            cityName = selectLData.getCityName();
            areaCode = selectLData.getAreaCode();
            areaName = selectLData.getAreaName();
            streetCode = selectLData.getStreetCode();
            streetName = selectLData.getStreetName();

            if (provincesList != null && provincesList.size() > 0) {
                for (AddressBean addressbean : provincesList) {
                    addressbean.setSelect(false);
                }
                for (AddressBean addressBean : provincesList) {
                    if (!Utils.isEmpty(addressBean.getProvinceCode()) && !Utils.isEmpty(provinceCode) && provinceCode.equals(addressBean.getProvinceCode())) {
                        addressBean.setSelect(true);
                        if (Utils.isEmpty(provinceName)) {
                            provinceName = addressBean.getProvinceName();
                        }
                        break;
                    }
                }
            }

            if (cityList != null && cityList.size() > 0) {
                for (AddressBean addressbean : cityList) {
                    addressbean.setSelect(false);
                }
                for (AddressBean addressBean : cityList) {
                    if (!Utils.isEmpty(addressBean.getCityCode()) && !Utils.isEmpty(cityCode) && cityCode.equals(addressBean.getCityCode())) {
                        addressBean.setSelect(true);
                        if (Utils.isEmpty(cityName)) {
                            cityName = addressBean.getCityName();
                        }
                        break;
                    }
                }
            }

            if (areaList != null && areaList.size() > 0) {
                for (AddressBean addressbean : areaList) {
                    addressbean.setSelect(false);
                }
                for (AddressBean addressBean : areaList) {
                    if (!Utils.isEmpty(addressBean.getAreaCode()) && !Utils.isEmpty(areaCode) && areaCode.equals(addressBean.getAreaCode())) {
                        addressBean.setSelect(true);
                        if (Utils.isEmpty(areaName)) {
                            areaName = addressBean.getAreaName();
                        }
                        break;
                    }
                }
            }

            if (streetList != null && streetList.size() > 0) {
                for (AddressBean addressbean : streetList) {
                    addressbean.setSelect(false);
                }
                for (AddressBean addressBean : streetList) {
                    if (!Utils.isEmpty(addressBean.getStreetCode()) && !Utils.isEmpty(streetCode) && streetCode.equals(addressBean.getStreetCode())) {
                        addressBean.setSelect(true);
                        break;
                    }
                }
            }
        }
        // Runs even without a prior selection; the tabs then get the empty initial names.
        tvProvince.setText(provinceName);
        tvCity.setText(cityName);
        tvArea.setText(areaName);
        tvStreet.setText(streetName);
        // Fills the shared list for the level chosen above.
        setUi();
    }

    /**
     * Nulling mDialog after dismiss makes the next loadDialog build a fresh BaseDialog. The static
     * field is cleared here as well.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectAddressDialog = null;
    }

    /**
     * 设置回调接口
     *
     * @param dialogInterface
     */
    public void setDialogInterface(DialogInterface dialogInterface) {
        // Without a listener, no next-level list is requested after a pick and no result is
        // delivered on confirm, so it should be set before the user starts choosing.
        this.dialogInterface = dialogInterface;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    /**
     * Callbacks to the host: one for fetching the next level and one for the final result.
     */
    public interface DialogInterface {

        /**
         * Receives the confirmed address and the four level lists as they are now; these are the
         * same kinds of lists the constructor accepts to preload levels.
         */
        void infoInterface(List<AddressBean> provinceAddressList, List<AddressBean> cityAddressList, List<AddressBean> areaAddressList, List<AddressBean> streetAddressList, AddressBean addressBean);

        /**
         * type names the level being requested (2 for the cities of proviceCode, 3 for the areas
         * of cityCode); the reply is expected through getQuerList with the same type number.
         */
        void listInterface(int type, String proviceCode, String cityCode);

    }
}
