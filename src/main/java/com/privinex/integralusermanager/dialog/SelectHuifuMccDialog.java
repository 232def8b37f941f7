/*
 * Lets the user pick one entry from a three-level AllTypeBean hierarchy shown in three vertical
 * lists, then returns it through infoInterface. A tap in level one or two only marks that item and
 * calls litInterface with 2 or 3 and the item's name to ask for the next level. Those items come
 * back through setDistrictVail, which refills the matching list in place. A tap in level three
 * stores the item as selectBean and shows its name. A preset selectBean from the constructor is
 * shown, and is marked again in level three each time that level is refilled. Confirm is refused
 * with a toast until a selection exists.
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
import com.privinex.integralusermanager.adapter.SelectLv1Adapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectHuifuMccDialog {


    public static SelectHuifuMccDialog selectHuifuMccDialog = null;
    private BaseDialog mDialog;
    private Context mContext;
    private View viewDialog;

    private RecyclerView rvLv1;
    private RecyclerView rvLv2;
    private RecyclerView rvLv3;
    private TextView tvSelect;

    /**
     * These empty lists are replaced by the constructor arguments, so a null argument leaves the
     * field null.
     */
    private List<AllTypeBean> lv1List = new ArrayList<>();
    private List<AllTypeBean> lv2List = new ArrayList<>();
    private List<AllTypeBean> lv3List;
    private int lv1Position = 0;
    private int lv2Position = 0;
    private boolean isRadio = false;

    private DialogInterface dialogInterface;

    private SelectLv1Adapter lv1Adapter = null;
    private SelectLv1Adapter lv2Adapter = null;
    private SelectLv1Adapter lv3Adapter = null;
    /**
     * Current level-three choice, which the caller may preset; confirm succeeds only while it is
     * non-null.
     */
    private AllTypeBean selectBean;

    public SelectHuifuMccDialog(Context context, List<AllTypeBean> lv1List, List<AllTypeBean> lv2List, List<AllTypeBean> lv3List, AllTypeBean selectBean) {
        super();
        this.mContext = context;
        this.lv1List = lv1List;
        this.lv2List = lv2List;
        this.lv3List = lv3List;
        this.selectBean = selectBean;
    }

    public Dialog loadDialog() {
        // Any exception during setup is caught below, printed, and followed by removeDialog, so
        // the method then returns null instead of a half-built dialog.
        try {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, R.style.dialog1);
            }
            mDialog.setDialogW();
            viewDialog = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_select_huifu_mcc, null);
            TextView tv_bg = viewDialog.findViewById(R.id.tv_bg);
            TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
            TextView tv_title = viewDialog.findViewById(R.id.tv_title);
            TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
            tvSelect = viewDialog.findViewById(R.id.tv_select);

            rvLv1 = viewDialog.findViewById(R.id.rv_lv1);
            rvLv2 = viewDialog.findViewById(R.id.rv_lv2);
            rvLv3 = viewDialog.findViewById(R.id.rv_lv3);

            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 自定义布局应该在这里添加，要在dialog.show()的前面
            mDialog.setContentView(viewDialog);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(dialog -> removeDialog());
            mDialog.show();

            // setSelectDta runs before initRv_lv3 creates lv3Adapter, so its adapter refresh is
            // skipped here and the items it flags are already marked when level three is bound.
            setSelectDta();
            initRv_lv1();
            initRv_lv2();
            initRv_lv3();

            tv_cancel.setOnClickListener((View v) -> {
                removeDialog();
            });
            tv_sure.setOnClickListener((View v) -> {
                // Without a selection the toast appears and the dialog stays open.
                if (selectBean == null) {
                    ToastUtil.showShort(mContext, "请选择所属行业");
                } else {
                    if (dialogInterface != null) {
                        // The listener receives the same list objects the dialog holds, including
                        // any items loaded by setDistrictVail, plus the chosen level-three bean.
                        dialogInterface.infoInterface(lv1List, lv2List, lv3List, selectBean);
                    }
                    removeDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            removeDialog();
        }

        return mDialog;
    }

    /**
     * 初始化
     */
    private void initRv_lv1() {
        lv1Adapter = new SelectLv1Adapter(mContext, lv1List);
        lv1Adapter.setType(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLv1.setLayoutManager(linearLayoutManager);
        rvLv1.setAdapter(lv1Adapter);
        lv1Adapter.notifyDataSetChanged();
        lv1Adapter.setAdapterOnClickListener(new SelectLv1Adapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Single-choice marking: clear every flag in the level, then set the tapped item,
                // so exactly one level-one item is flagged after each tap.
                AllTypeBean databean = lv1List.get(position);

                for (AllTypeBean bean : lv1List) {
                    bean.setSelect(false);
                }
                databean.setSelect(true);
                if (dialogInterface != null) {
                    // Asks the caller for level-two data for this name; level two itself is not
                    // changed here.
                    dialogInterface.litInterface(2, databean.getName());
                }
                lv1Adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化
     */
    private void initRv_lv2() {
        lv2Adapter = new SelectLv1Adapter(mContext, lv2List);
        lv2Adapter.setType(2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLv2.setLayoutManager(linearLayoutManager);
        rvLv2.setAdapter(lv2Adapter);
        lv2Adapter.notifyDataSetChanged();
        lv2Adapter.setAdapterOnClickListener(new SelectLv1Adapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Same pattern one level down; it asks for level-three data with type 3.
                AllTypeBean databean = lv2List.get(position);

                for (AllTypeBean bean : lv2List) {
                    bean.setSelect(false);
                }
                databean.setSelect(true);
                if (dialogInterface != null) {
                    dialogInterface.litInterface(3, databean.getName());
                }
                lv2Adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 初始化
     */
    private void initRv_lv3() {
        lv3Adapter = new SelectLv1Adapter(mContext, lv3List);
        lv3Adapter.setType(3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLv3.setLayoutManager(linearLayoutManager);
        rvLv3.setAdapter(lv3Adapter);
        lv3Adapter.notifyDataSetChanged();
        lv3Adapter.setAdapterOnClickListener(new SelectLv1Adapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                AllTypeBean databean = lv3List.get(position);

                for (AllTypeBean bean : lv3List) {
                    bean.setSelect(false);
                }
                databean.setSelect(true);
                // Only a level-three tap changes selectBean, so picking in the upper levels never
                // changes what confirm sends.
                selectBean = databean;
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect.setText(databean.getName());

                lv3Adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * type 2 refills level two; any other value refills level three and applies the saved
     * selection again. Both branches use clear and addAll on the existing lists, so the list
     * objects given to the adapters and later passed to infoInterface stay the same objects.
     */
    public void setDistrictVail(int type, List<AllTypeBean> list) {
        if (type == 2) {
            lv2List.clear();
            lv2List.addAll(list);
            lv2Adapter.notifyDataSetChanged();
        } else {
            lv3List.clear();
            lv3List.addAll(list);
            setSelectDta();
        }
    }

    /**
     * Needs tvSelect, so it only works after loadDialog has inflated the view.
     */
    private void setSelectDta() {
        // A null selectBean leaves the label and all flags untouched.
        if (selectBean != null) {
            if (!Utils.isEmpty(selectBean.getName())) {
                tvSelect.setText(selectBean.getName());
                tvSelect.setVisibility(View.VISIBLE);
            }
            // Marks only the first level-three item whose non-empty code equals selectBean's code
            // and leaves other flags alone: with a selected code X and items coded Y, X, X, only
            // the second item is flagged.
            for (AllTypeBean bean : lv3List) {
                if (!Utils.isEmpty(selectBean.getCode()) && !Utils.isEmpty(bean.getCode()) && bean.getCode().equals(selectBean.getCode())) {
                    bean.setSelect(true);
                    break;
                }
            }
        }
        // Null on the first call from loadDialog, because initRv_lv3 has not run yet.
        if (lv3Adapter != null) {
            lv3Adapter.notifyDataSetChanged();
        }
    }

    /**
     * 释放Dialog
     */
    public void removeDialog() {
        // Calling this again after a close only clears the static holder again.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectHuifuMccDialog = null;
    }

    public interface DialogInterface {
        void infoInterface(List<AllTypeBean> lv1List, List<AllTypeBean> lv2List, List<AllTypeBean> lv3List, AllTypeBean selectBean);

        void litInterface(int type, String select);

    }

    public void setDialogInterface(SelectHuifuMccDialog.DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

}
