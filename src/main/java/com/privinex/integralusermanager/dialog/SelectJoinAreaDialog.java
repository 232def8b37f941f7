/*
 * Lets the user pick districts through three linked lists (province, city, district) and shows the
 * picks as removable chips in a grid above them. A province tap asks the host, through
 * DialogInterface.listInterface with type 2, for that province's cities, and the host pushes them
 * back with getQuerList(2, ...). A city tap does the same for districts with type 3. The province,
 * city, district, selected and joined lists come from the caller by reference and are changed in
 * place, so per-item select, selectCount and optional flags decide what each adapter draws.
 * loadDialog must run before getQuerList or getJoinList, because those notify adapters that only
 * loadDialog creates.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.SelectCityDialogAdapter;
import com.privinex.integralusermanager.adapter.SelectDistrictDialogAdapter;
import com.privinex.integralusermanager.adapter.SelectJoinAreaAdapter;
import com.privinex.integralusermanager.adapter.SelectProvinceDialogAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectJoinAreaDialog {
    /**
     * Static slot for the current instance; removeDialog sets it back to null whenever the dialog
     * is closed.
     */
    public static SelectJoinAreaDialog selectJoinAreaDialog = null;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private RecyclerView rvSelectList;
    private RecyclerView rvProvince;
    private RecyclerView rvCity;
    private RecyclerView rvList;
    private List<AddressBean> provincesList;
    private List<AddressBean> cityList=new ArrayList<>();
    private List<AddressBean> areaList =new ArrayList<>();
    /**
     * Districts picked so far; setSelect builds each entry with province, city and area name and
     * code, and the confirm button hands the list back unchanged.
     */
    private List<AddressBean> selectList;
    /**
     * Index into provincesList of the province whose cities are showing; setSelect and setNoSelect
     * adjust the count on the province at this index.
     */
    private int procincePosition =0;
    /**
     * Index into cityList of the city whose districts are showing; the district toggles charge
     * their counts to this city.
     */
    private int cityPosition =0;
    private DialogInterface dialogInterface;
    private boolean isRadio=false;
    private int selectType=1;
    private SelectJoinAreaAdapter joinAreaAdapter=null;
    private SelectProvinceDialogAdapter provinceAdapter=null;
    private SelectCityDialogAdapter cityAdapter=null;
    private SelectDistrictDialogAdapter districtAdapter=null;

    /**
     * Areas already joined; districts whose code appears here are flagged optional, and the
     * district click handler ignores flagged rows.
     */
    private List<JoinAddressBean> sureJoinList;

    /**
     * Keeps the caller's list objects rather than copies, so the caller sees every change the
     * dialog makes to flags, counts and selections.
     */
    public SelectJoinAreaDialog(Context context, List<AddressBean> provincesList, List<AddressBean> cityList, List<AddressBean> areaList, List<AddressBean> selectList, List<JoinAddressBean> sureJoinList) {
        mContext=context;
        this.provincesList = provincesList;
        this.cityList = cityList;
        this.areaList = areaList;
        this.selectList = selectList;
        this.sureJoinList = sureJoinList;
    }

    public Dialog loadDialog(){
        try {
            // Reuses a live BaseDialog; removeDialog nulls mDialog, so the next call after a close
            // builds a fresh one.
            if(mDialog==null){
                mDialog =new BaseDialog(mContext, R.style.dialog1);
            }
            mDialog.setDialogW();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            viewDialog = mInflater.inflate(R.layout.dialog_select_join_area, null);
            TextView tvBg=(TextView)viewDialog.findViewById(R.id.tv_bg);
            TextView tvCancel=(TextView) viewDialog.findViewById(R.id.tv_cancel);
            TextView tvTitle=(TextView) viewDialog.findViewById(R.id.tv_title);
            TextView tvSure=(TextView) viewDialog.findViewById(R.id.tv_sure);
            rvSelectList =(RecyclerView) viewDialog.findViewById(R.id.rv_select_list);
            rvProvince =(RecyclerView) viewDialog.findViewById(R.id.rv_province);
            rvCity =(RecyclerView) viewDialog.findViewById(R.id.rv_city);
            rvList =(RecyclerView) viewDialog.findViewById(R.id.rv_list);
            View viewBottom=viewDialog.findViewById(R.id.view_bottom);
            // Android requires window features to be requested before setContentView adds content,
            // so this call has to stay above it.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);;//隐藏标题
            mDialog.setContentView(viewDialog);
            mDialog.setCanceledOnTouchOutside(true);
            // Back press or an outside tap cancels the dialog, which goes through removeDialog and
            // clears the static slot just like the cancel button.
            mDialog.setOnCancelListener(dialog -> removeDialog());
            mDialog.show();
            // The bottom spacer is shown only when a virtual navigation bar exists, and is
            // otherwise removed from layout with GONE.
            if(mDialog.hasNavigationBar(mContext)){//是否有虚拟底部导航
                viewBottom.setVisibility(View.VISIBLE);
            }else {
                viewBottom.setVisibility(View.GONE);
            }
            // All four adapters must exist before the count passes below, since each pass ends by
            // notifying them.
            initRecyclerView();
            initRv_province();
            initRv_city();
            initRv_district();

            // Initial pass at index 0: province and city counts are rebuilt from selectList, the
            // first city is selected, and passing true lets that city's code move the province
            // highlight to its own province.
            selectProvinceCount(0);
            selectCityCount(0,true);
            selectDistrictData();

            tvCancel.setOnClickListener(view -> {
                removeDialog();
            });
            tvSure.setOnClickListener(view -> {
                // An empty selection shows a short toast and leaves the dialog open; only a
                // non-empty one is reported and closes it.
                if(selectList==null||selectList.size()==0){
                    ToastUtil.showShort(mContext,"请选择加盟地区");
                }else {
                    if(dialogInterface!=null){
                        dialogInterface.infoInterface(provincesList,selectList);
                    }
                    removeDialog();
                }
            });
        }catch (Exception e){
            // Any failure during setup is logged, and whatever dialog was built so far is still
            // returned.
            Log.e("SelectJoinAreaDialog","loadDialog failed",e);
        }

        return mDialog;
    }

    /******************************初始化选中控件********************start*************/
    private void initRecyclerView() {
        joinAreaAdapter =new SelectJoinAreaAdapter(mContext,selectList);
        joinAreaAdapter.setAll(false);
        // Chips wrap into four columns, filling row by row downward.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectList.setLayoutManager(gridLayoutManager);
        rvSelectList.setAdapter(joinAreaAdapter);
        joinAreaAdapter.notifyDataSetChanged();
        joinAreaAdapter.setAdapterOnClickListener(new SelectJoinAreaAdapter.AdapterOnClickListener() {
            @Override
            public void deleteOnClick(View view, int myposition) {
                AddressBean info= selectList.get(myposition);
                // After a chip is removed, the three passes rebuild province and city counts from
                // selectList and re-mark the districts, so the removed district shows as unticked;
                // false keeps the current province highlight.
                selectList.remove(myposition);
                joinAreaAdapter.notifyDataSetChanged();
                selectProvinceCount(procincePosition);
                selectCityCount(cityPosition,false);
                selectDistrictData();
            }
        });
    }
    /******************************初始化选中控件********************end*************/

    /******************************初始化省份控件********************start*************/
    private void initRv_province() {
        provinceAdapter =new SelectProvinceDialogAdapter(mContext, provincesList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProvince.setLayoutManager(linearLayoutManager);
        rvProvince.setAdapter(provinceAdapter);
        provinceAdapter.notifyDataSetChanged();
        provinceAdapter.setAdapterOnClickListener(new SelectProvinceDialogAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int myposition) {
                AddressBean info= provincesList.get(myposition);
                // Single choice: every province is cleared before the tapped one is marked.
                for (AddressBean item: provincesList){
                    item.setSelect(false);
                }
                info.setSelect(true);
                procincePosition =myposition;
                if(dialogInterface!=null){
                    // Type 2 asks the host for this province's cities; the reply arrives through
                    // getQuerList(2, ...), which resets the city index to 0.
                    dialogInterface.listInterface(2,info.getValue());
                }
                provinceAdapter.notifyDataSetChanged();
            }
        });
    }
    /******************************初始化省份控件********************end*************/

    /******************************初始化城市控件********************start*************/
    private void initRv_city() {
        cityAdapter =new SelectCityDialogAdapter(mContext, cityList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(linearLayoutManager);
        rvCity.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        cityAdapter.setAdapterOnClickListener(new SelectCityDialogAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int myposition) {
                AddressBean info= cityList.get(myposition);
                // The index is stored before the host calls so that later district toggles are
                // charged to this city.
                cityPosition=myposition;
                for (AddressBean item: cityList){
                    item.setSelect(false);
                }
                info.setSelect(true);
                if(dialogInterface!=null){
                    // Type 3 asks for the districts of this city; the same code also goes to
                    // joinedAreaInterface.
                    dialogInterface.listInterface(3,info.getValue());
                    dialogInterface.joinedAreaInterface(info.getValue());
                }
                cityAdapter.notifyDataSetChanged();
            }
        });
    }
    /******************************初始化城市控件********************end*************/

    /******************************初始化镇区控件********************start*************/
    private void initRv_district() {
        districtAdapter =new SelectDistrictDialogAdapter(mContext, areaList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
        districtAdapter.setAdapterOnClickListener(new SelectDistrictDialogAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int myposition) {
                AddressBean info = areaList.get(myposition);
                // Toggles the tapped district on or off; rows flagged optional (already joined)
                // keep their state whatever the tap.
                if(info.isSelect()){
                    if(!info.isOptional()){
                        info.setSelect(false);
                        setNoSelect(info);
                    }
                }else {
                    if(!info.isOptional()){
                        info.setSelect(true);
                        setSelect(info);
                    }
                }
            }
        });
    }
    /******************************初始化镇区控件********************end*************/

    /********************************对外接口*******************start*****************/
    public void getQuerList(int type,List<AddressBean> addressBeans){
        // Contents are replaced in place because the adapters were built on these same list
        // objects; assigning a new list would leave them showing the old one. Type 2 also resets
        // the city index to 0 without moving the province highlight.
        if(type==2){
            cityList.clear();
            cityList.addAll(addressBeans);
            selectType=2;
            selectCityCount(0,false);
        }else if(type==3){
            areaList.clear();
            areaList.addAll(addressBeans);
            selectType=3;
            selectDistrictData();
        }
    }

    /**
     * Replaces the joined areas in place and re-flags the districts on screen against them.
     */
    public void getJoinList(List<JoinAddressBean> addressBeans){
        sureJoinList.clear();
        sureJoinList.addAll(addressBeans);
        selectDistrictData();
    }

    /********************************对外接口********************end*****************/

    /*********************************镇区选中*****************start*****************/
    private void setSelect(AddressBean info){
        // The new entry combines the tapped district with the city and province at the stored
        // positions; a null info leaves the area fields unset but still records city and province.
        AddressBean addressBean=new AddressBean();
        if(info!=null){
            addressBean.setAreaName(info.getLabel());
            addressBean.setAreaCode(info.getValue());
        }
        addressBean.setCityName(cityList.get(cityPosition).getLabel());
        addressBean.setCityCode(cityList.get(cityPosition).getValue());
        addressBean.setProvinceName(provincesList.get(procincePosition).getLabel());
        addressBean.setProvinceCode(provincesList.get(procincePosition).getValue());
        selectList.add(addressBean);
        joinAreaAdapter.notifyDataSetChanged();
        // Counts go up by one rather than being recounted, e.g. a province showing 2 picks shows 3
        // after this tap.
        int provinceSize=provincesList.get(procincePosition).getSelectCount()+1;
        provincesList.get(procincePosition).setSelectCount(provinceSize);
        provinceAdapter.notifyDataSetChanged();

        int citySize=cityList.get(cityPosition).getSelectCount()+1;
        cityList.get(cityPosition).setSelectCount(citySize);
        cityAdapter.notifyDataSetChanged();

        districtAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first selectList entry whose area code equals the tapped district's code, removes
     * it, and lowers the current province and city counts by one.
     */
    private void setNoSelect(AddressBean info){
        String code="";
        if(info!=null){
            code=info.getValue();//镇区code
        }
        int positionB=0;
        for (int m=0;m<selectList.size();m++){
            AddressBean addressBean = selectList.get(m);
            if(!Utils.isEmpty(code)&&!Utils.isEmpty(addressBean.getAreaCode())&&code.equals(addressBean.getAreaCode())){
                positionB=m;
                break;
            }
        }
        if(selectList!=null&&selectList.size()>0){
            selectList.remove(positionB);
        }
        joinAreaAdapter.notifyDataSetChanged();
        int provinceSize=provincesList.get(procincePosition).getSelectCount();
        // Counts are floored at zero, so a count of 0 stays 0 instead of going negative.
        if(provinceSize>=1){
            provinceSize--;
        }
        provincesList.get(procincePosition).setSelectCount(provinceSize);
        provinceAdapter.notifyDataSetChanged();

        int citySize=cityList.get(cityPosition).getSelectCount();
        if(citySize>=1){
            citySize--;
        }
        cityList.get(cityPosition).setSelectCount(citySize);
        cityAdapter.notifyDataSetChanged();

        districtAdapter.notifyDataSetChanged();
    }

    /*********************************镇区选中*****************end*****************/

    /*********************************省选中数量*****************start*****************/
    private void selectProvinceCount(int position){
        // Recounts each province from scratch as the number of selectList entries sharing its
        // code; blank codes on either side never match, and an empty selectList zeroes every
        // count.
        procincePosition =position;
        if(provincesList!=null&&provincesList.size()>0){
            if(selectList!=null&&selectList.size()>0){
                for(int i=0;i<provincesList.size();i++){
                    AddressBean addressBean = provincesList.get(i);
                    String provinceCode=addressBean.getValue();
                    int provinceCount=0;
                    for(int m=0;m<selectList.size();m++){
                        String code=selectList.get(m).getProvinceCode();
                        if(!Utils.isEmpty(provinceCode)&&!Utils.isEmpty(code)
                                &&provinceCode.equals(code)){
                            provinceCount++;
                        }
                    }
                    provincesList.get(i).setSelectCount(provinceCount);
                }
            }else {
                for(AddressBean item : provincesList){
                    item.setSelectCount(0);
                }
            }
            // An existing province highlight is kept; only when no province is marked is the one
            // at position selected.
            boolean isCutProvince=false;
            for(AddressBean item : provincesList){
                if(item.isSelect()){
                    isCutProvince=true;
                    break;
                }
            }
            if(!isCutProvince){
                for(AddressBean item : provincesList){
                    item.setSelect(false);
                }
                provincesList.get(procincePosition).setSelect(true);
            }
            provinceAdapter.notifyDataSetChanged();
        }
    }

    /*********************************省选中数量*****************end*****************/

    /*********************************市选中数量*****************start*****************/
    private void selectCityCount(int position,boolean isCut){
        // Same recount for cities, but the highlight is always forced onto the city at position,
        // with every other city cleared.
        cityPosition=position;
        if(cityList!=null&&cityList.size()>0){
            if(selectList!=null&&selectList.size()>0){
                for(int i=0;i<cityList.size();i++){
                    AddressBean addressBean = cityList.get(i);
                    String cityCode=addressBean.getValue();
                    int citySize=0;
                    for(int m=0;m<selectList.size();m++){
                        String code=selectList.get(m).getCityCode();
                        if(!Utils.isEmpty(cityCode)&&!Utils.isEmpty(code)&&cityCode.equals(code)){
                            citySize++;
                        }
                    }
                    cityList.get(i).setSelectCount(citySize);
                }
            }else {
                for(AddressBean item : cityList){
                    item.setSelectCount(0);
                }
            }

            for(AddressBean item : cityList){
                item.setSelect(false);
            }
            cityList.get(cityPosition).setSelect(true);
            String cityCode=cityList.get(cityPosition).getValue();
            // With isCut, the province code is the city code's first two characters followed by
            // "0000", e.g. "440300" gives "440000"; the province with that code is highlighted and
            // becomes the current province.
            if(!Utils.isEmpty(cityCode)&&isCut){
                String provinceCode=cityCode.substring(0,2)+"0000";
                Log.e("省份code",provinceCode);
                if(provincesList!=null&&provincesList.size()>0){
                    for(int m=0;m<provincesList.size();m++){
                        AddressBean addressBean = provincesList.get(m);
                        String code=addressBean.getValue();
                        if(!Utils.isEmpty(code)&&code.equals(provinceCode)){
                            procincePosition =m;
                            provincesList.get(m).setSelect(true);
                        }else {
                            provincesList.get(m).setSelect(false);
                        }
                    }
                }
                provinceAdapter.notifyDataSetChanged();
            }

            cityAdapter.notifyDataSetChanged();
            // Each pass reports the current city's code, so the host is asked again for its joined
            // areas after every recount.
            if(dialogInterface!=null){
                dialogInterface.joinedAreaInterface(cityList.get(cityPosition).getValue());
            }
        }
    }
    /*********************************市选中数量*****************end*****************/

    /*********************************地区选中*****************start*****************/
    private void selectDistrictData(){
        // Clears every district's select flag, re-marks those whose code appears in selectList,
        // then flags as optional those found in sureJoinList.
        if(areaList!=null&&areaList.size()>0){
            for (int i=0;i<areaList.size();i++){
                this.areaList.get(i).setSelect(false);
            }
            if(selectList!=null&&selectList.size()>0){
                for (int i=0;i<areaList.size();i++){
                    String code=this.areaList.get(i).getValue();
                    for (int m=0;m<selectList.size();m++){
                        String value=selectList.get(m).getAreaCode();
                        if(!Utils.isEmpty(code)&&!Utils.isEmpty(value)&&value.equals(code)){
                            this.areaList.get(i).setSelect(true);
                        }
                    }
                }
            }
            if(sureJoinList!=null&&sureJoinList.size()>0){
                for (int i=0;i<areaList.size();i++){
                    String code=this.areaList.get(i).getValue();
                    for (int m=0;m<sureJoinList.size();m++){
                        String value=sureJoinList.get(m).getAreaCode();
                        if(!Utils.isEmpty(code)&&!Utils.isEmpty(value)&&value.equals(code)){
                            this.areaList.get(i).setOptional(true);
                        }
                    }
                }
            }

        }
        // Notified even when areaList is empty, so a cleared district list redraws as empty.
        districtAdapter.notifyDataSetChanged();
    }

    /*********************************地区选中*****************end*****************/

    public void removeDialog(){
        // Dismisses the window and drops the reference so a later loadDialog starts from a new
        // BaseDialog.
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog =null;
        }
        selectJoinAreaDialog =null;
    }
    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public interface DialogInterface {
        void listInterface(int type,String value);//根据选中的省市查询市区
        void joinedAreaInterface(String code);//已加盟地区
        /**
         * Called on confirm with the shared province list and the non-empty selection.
         */
        void infoInterface(List<AddressBean> provincesList, List<AddressBean> selectList);
    }
}
