/*
 * Collects a day count and a remark in a dialog, prefilled from the constructor arguments, and
 * passes the trimmed texts to a listener when confirm is tapped. loadDialog builds, fills and
 * shows the dialog; removeDialog dismisses it and clears mDialog and the public static stopDialog.
 * Confirm, the close area, an outside touch and back all close it, and only confirm reports
 * values.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StopDialog {
    public static StopDialog stopDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private List<String> remarkLb;
    private ArrayAdapter<String> remarkAdapter;
    private List<AllTypeBean> list;
    private String remarkId = "";
    private String day;
    private String remark;

    /**
     * day and remark only prefill the inputs. Null or empty values leave the fields blank, and
     * these fields are not updated by what the user types.
     */
    public StopDialog(Context mContext, String day, String remark) {
        super();
        this.mContext = mContext;
        this.day = day;
        this.remark = remark;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_stop, null);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rl_close = viewDialog.findViewById(R.id.rl_close);
        EditText et_day = viewDialog.findViewById(R.id.et_day);
        EditText et_remark = viewDialog.findViewById(R.id.et_remark);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        // Prefilling happens before show, so the dialog opens with these values already in place.
        if (!Utils.isEmpty(day)) {
            et_day.setText(day);
        }
        if (!Utils.isEmpty(remark)) {
            et_remark.setText(remark);
        }
        // This must come before setContentView, since Android rejects feature requests once
        // content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        tv_sure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                // Both fields are read at click time, so the listener gets what the user typed,
                // trimmed of surrounding whitespace. An empty field arrives as an empty string and
                // is not checked here.
                String day = et_day.getText().toString().trim();
                String remark = et_remark.getText().toString().trim();
                dialogInterface.DialogTureInterface(day, remark);
            }
            // The dialog closes whether or not a listener is set.
            removeDialog();
        });
        rl_close.setOnClickListener(view -> removeDialog());
        return mDialog;
    }

    private void getRemarkType(Spinner wc_spiner_remark) {
        remarkLb = new ArrayList<>();
        int remarkPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            remarkLb.add(list.get(i).getName());
            if (!Utils.isEmpty(remarkId) && remarkId.equals(list.get(i).getCode())) {
                remarkPosition = i;
            }
        }
        remarkAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, remarkLb);
        wc_spiner_remark.setAdapter(remarkAdapter);
        remarkId = list.get(remarkPosition).getCode();
        wc_spiner_remark.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                remarkId = list.get(i).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Repeat calls skip dismiss once mDialog is null, but they still clear the static reference.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        stopDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Receives the trimmed day and remark texts, with day passed as raw text rather than a number.
     */
    public interface DialogInterface {
        void DialogTureInterface(String day, String remark);
    }


}
