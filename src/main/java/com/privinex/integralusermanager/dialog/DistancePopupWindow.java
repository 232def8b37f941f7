/*
 * Drops a selectable list below an anchor view and reports which row was tapped, or that the
 * background was tapped. The constructor stores the list, the preselected index and the anchor,
 * then builds and shows the popup at once. Because of that, a listener given later to
 * setDialogInterface is read only when a row or the background is tapped. Selection is flagged on
 * the caller's AllTypeBean objects themselves, and a row tap clears every flag before calling back
 * with the row index.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.DialogDistanceAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AllTypeBean;

import java.util.ArrayList;
import java.util.List;

//弹框
public class DistancePopupWindow {
    private Activity mContext;

    /**
     * 弹窗
     */
    public PopupWindow popupWindow;

    private DialogInterface dialogInterface;

    /**
     * The constructor replaces this with the caller's list, and the beans are changed in place, so
     * selection flags are visible to the caller.
     */
    private List<AllTypeBean> distanceList = new ArrayList<>();
    /**
     * Index of the row to mark as selected on open; -1, or an index at or past the end, marks
     * none. With 3 items, 2 marks the last row and 3 marks nothing.
     */
    private int distancePos;//选择原列表
    private BaseDialog mDialog;
    private View llTab;

    public DistancePopupWindow(Activity context, List<AllTypeBean> distanceList, int distancePos, View view) {
        this.mContext = context;
        this.distanceList = distanceList;
        this.distancePos = distancePos;
        this.llTab = view;
        loadDialog();
    }

    private void loadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_distance, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor closed by outside touches; the tv_bg view in the
        // layout handles background taps instead.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(llTab);

        llTab.requestFocus();
        popupWindow.showAtLocation(llTab, Gravity.TOP | Gravity.LEFT, 0, 0);
        popupWindow.getContentView().requestFocus();

        TextView tvBg = view.findViewById(R.id.tv_bg);
        RecyclerView rvList = view.findViewById(R.id.rv_list);

        //修改选中状态
        if (distanceList != null && distanceList.size() > 0) {
            if (distancePos != -1 && distancePos < distanceList.size()) {
                distanceList.get(distancePos).setSelect(true);
            }
        }

        DialogDistanceAdapter homeTopTabAdapter = new DialogDistanceAdapter(mContext, distanceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(homeTopTabAdapter);
        homeTopTabAdapter.notifyDataSetChanged();
        // Every flag is cleared and none is set, so the caller picks the new selection from the
        // index passed to sureInterface. This path dismisses the popup directly and leaves the
        // popupWindow field set, unlike popupWindowDismiss.
        homeTopTabAdapter.setAdapterOnClickListener(new DialogDistanceAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                AllTypeBean allTypeBean = distanceList.get(position);
                for (AllTypeBean bean : distanceList) {//重置选中
                    bean.setSelect(false);
                }
                if (dialogInterface != null) {
                    dialogInterface.sureInterface(position);
                }
                popupWindow.dismiss();
            }
        });

        tvBg.setOnClickListener(v -> {//点击背景
            if (dialogInterface != null) {
                dialogInterface.cancelInterface();
            }
            popupWindowDismiss();
        });
    }

    /**
     * Null-checks before dismissing and then nulls the field, so a second call does nothing.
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
        void sureInterface(int dataType);//确定

        void cancelInterface();//取消
    }

}
