/*
 * Shows a drop-down list of AllTypeBean choices anchored to a given view and reports the one the
 * user picks. The constructor stores its inputs and builds and shows the popup straight away. A
 * callback attached with setDialogInterface afterwards still works, because the callback field is
 * read only when an item is tapped. The type value decides whether the login label or the two
 * register labels are visible. Tapping an item passes its bean to the callback and then dismisses
 * the popup, while tapping the background only dismisses it.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.DialogLoginTypeAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.util.ArrayList;
import java.util.List;

public class LoginTypePopupWindow {
    private Activity mContext;
    private BaseDialog mDialog;
    /**
     * The constructor replaces this with the caller's list, and that same reference goes to the
     * adapter, so a position from the adapter indexes exactly the rows on screen.
     */
    private List<AllTypeBean> typeList = new ArrayList<>();

    private DialogInterface dialogInterface;
    /**
     * Public, and set back to null by popupWindowDismiss, so a non-null value means the popup
     * built here has not yet been dismissed through this class.
     */
    public PopupWindow popupWindow = null;
    private View llTab;
    /**
     * 标识登录类型 2注册，其余为登录
     */
    private int type;

    public LoginTypePopupWindow(Activity context, List<AllTypeBean> list, View view, int type) {
        this.mContext = context;
        this.type = type;
        this.typeList = list;
        llTab = view;
        loadDialog();
    }

    private void loadDialog() {
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_type, null);
        popupWindow = new PopupWindow(viewDialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(llTab);
        llTab.requestFocus();
        popupWindow.showAtLocation(llTab, Gravity.TOP, 0, 0);
        popupWindow.getContentView().requestFocus();
        RecyclerView rvList = viewDialog.findViewById(R.id.rv_list);
        RelativeLayout rlBg = viewDialog.findViewById(R.id.rl_bg);
        TextView tvLogin = viewDialog.findViewById(R.id.tv_login);
        TextView tvRegister = viewDialog.findViewById(R.id.tv_register);
        TextView tvRegister1 = viewDialog.findViewById(R.id.tv_register1);


        // Only type 2 hides the login label and shows both register labels; any other value,
        // including 0, shows the login label alone.
        if (type == 2) {
            tvLogin.setVisibility(View.GONE);
            tvRegister.setVisibility(View.VISIBLE);
            tvRegister1.setVisibility(View.VISIBLE);
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            tvRegister.setVisibility(View.GONE);
            tvRegister1.setVisibility(View.GONE);
        }
        // The background layout fills the popup content, so a tap outside the list rows closes the
        // popup without reporting a choice.
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        DialogLoginTypeAdapter adapter = new DialogLoginTypeAdapter(mContext, typeList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new DialogLoginTypeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // The bean is passed to the callback before the popup closes; with no callback
                // set, the tap just closes the popup.
                AllTypeBean value = typeList.get(position);
                if (dialogInterface != null) {
                    dialogInterface.sureInterface(value);
                }
                popupWindowDismiss();
            }
        });
    }

    /**
     * A second call finds the field already null, so nothing is dismissed twice.
     */
    public void popupWindowDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void sureInterface(AllTypeBean bean);
    }
}
