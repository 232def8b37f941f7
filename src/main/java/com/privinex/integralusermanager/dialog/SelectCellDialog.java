/*
 * Shows a paged, pull-to-refresh list of property rows in a dialog and reports the single row the
 * user ticks. loadDialog builds the view, wires refresh and load-more to the caller's
 * LoadingInterface with a page number, and returns the shown dialog. The caller answers each
 * request with setDataSuccess or setDataFail, which fold the rows into the shared list and stop
 * the refresh or load indicator. Confirming sends the chosen name and id through
 * DialogTureInterface, and every close path goes through removeDialog.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.SelectCellAdapter;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;

import java.util.List;

public class SelectCellDialog {

    private Activity mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private List<CellListBean.RowsBean> list;
    private SmartRefreshLayout smartrefreshlayout = null;
    private RecyclerView rvList = null;
    private SelectCellAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * page is the 1-based page last requested from the caller; setDataSuccess and setDataFail read
     * it to decide between replacing rows, appending rows or rolling the counter back.
     */
    private int positon, page;
    public static SelectCellDialog selectCellDialog;
    /**
     * cellName and id_2 hold the row last tapped; they stay empty strings if the user confirms
     * without tapping a row.
     */
    private String cellName = "";
    private String id_2 = "";

    public SelectCellDialog(Activity mContext, List<CellListBean.RowsBean> list, int positon) {
        this.mContext = mContext;
        this.list = list;
        this.positon = positon;
        page = 1;
    }

    public Dialog loadDialog() {
        // removeDialog nulls mDialog, so each loadDialog after a close builds a new BaseDialog
        // instead of reusing a dismissed one.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_cell, null);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        smartrefreshlayout = viewDialog.findViewById(R.id.smartrefreshlayout);
        rvList = viewDialog.findViewById(R.id.rv_list);
        tv_title.setText("选择楼盘");

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(mContext));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(mContext));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, so the next setDataSuccess replaces the
                // list rather than appending to it.
                page = 1;
                if (dialogInterface != null) {
                    dialogInterface.LoadingInterface(page);
                }
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request is made; setDataFail steps it back if that
                // load fails.
                page++;
                dialogInterface.LoadingInterface(page);
            }
        });

        tv_sure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface(cellName, id_2);
            }
            removeDialog();
        });

        tv_cancel.setOnClickListener(view -> {
            removeDialog();
        });
        // The adapter is built over the same list field that setDataSuccess clears and fills, so
        // the notify calls there refresh this view.
        adapter = new SelectCellAdapter(mContext, list);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectCellAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
                // Clearing every flag before marking the tapped row keeps at most one row selected
                // at a time.
                for (CellListBean.RowsBean bean1 : list) {
                    bean1.setSelect(false);
                }

                bean.setSelect(true);
                cellName = bean.getName();
                id_2 = bean.getId();
                adapter.notifyDataSetChanged();

            }
        });
        return mDialog;
    }

    public void setDataSuccess(List<CellListBean.RowsBean> list) {
        if (smartrefreshlayout != null) {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
        }
        // Page 1 replaces the rows and later pages append. For example, with 10 rows shown and
        // page 2 returning 10 more, position is 10, so rows 10 to 19 are reported as inserted and
        // only the new rows are bound.
        if (page == 1) {
            this.list.clear();
        }
        int position = this.list.size();
        this.list.addAll(list);
        if (page > 1 && adapter != null) {
            adapter.notifyItemRangeInserted(position, list.size());
        }
        if (page == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setDataFail() {
        if (smartrefreshlayout != null) {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
        }
        // Undoing the increment from onLoadMore makes the next load-more ask for the same page
        // again: a failed page 3 leaves page at 2, and the retry requests 3. Page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
    }

    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // The static reference is cleared on every call, whether or not a dialog was showing.
        selectCellDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface(String cellName, String id);

        void LoadingInterface(int page);
    }

}
