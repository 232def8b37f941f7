/*
 * Lets the user change their nickname in a single-field form. intView prefills the field from
 * AppValue.userName, restricts typed characters with EnglishNumberChineseInputFilter and raises
 * the soft keyboard. Every edit runs setUi, which shows the clear button and the active confirm
 * style only while the trimmed text is non-empty. On confirm the trimmed text must be non-empty
 * and at most 10 characters; it is then stored in nickName and posted by updateLoginSet as JSON
 * {"name": ...}. A 200 reply copies it into AppValue.userName, sets AppValue.finish to 1 and
 * closes the screen.
 */
package com.privinex.integralusermanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.EnglishNumberChineseInputFilter;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑昵称
 */
public class EditNickNameActivity extends BaseActivity {

    private RelativeLayout rlClose;
    private EditText etName;
    private TextView tvTitle;
    private RelativeLayout rlDelete;
    private TextView tvSure;

    /**
     * Filled only when confirm passes its checks; updateLoginSet sends it, and the success
     * callback copies it into AppValue.userName.
     */
    private String nickName="";

    @Override
    public int getResLayout() {
        return R.layout.dialog_edit_nick_name;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black,null));
        tvTitle=findViewById(R.id.tv_title);
        rlClose=findViewById(R.id.rl_close);
        etName=findViewById(R.id.et_name);
        rlDelete=findViewById(R.id.rl_delete);
        tvSure=findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        // The watcher is added before the prefill below, so setText fires afterTextChanged and
        // setUi sets the clear button and confirm style for the prefilled name.
        etName.addTextChangedListener(textWatcher);

        if (!Utils.isEmpty(AppValue.userName)){
            etName.setText(AppValue.userName);
        }
        // setFilters replaces the field's whole filter array. Because it runs after setText, the
        // prefilled name is not passed through this filter; only later typing is.
        InputFilter[] filters=new InputFilter[]{new EnglishNumberChineseInputFilter()};

        etName.setFilters(filters);

        showSoftInputFromWindow(etName);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.tv_sure){
            // Trimming comes first, so input made only of spaces counts as empty, and "  Tom " is
            // sent as "Tom".
            nickName=etName.getText().toString().trim();
            if (Utils.isEmpty(nickName)){
                showToast("请输入昵称");
                return;
            }
            // length() counts UTF-16 units, so ten Chinese characters pass and an eleventh is
            // rejected.
            if (nickName.length()>10){
                showToast("最大不超过10位");
                return;
            }
            updateLoginSet();

        }else if (view.getId()==R.id.rl_close){
            finish();

        }else if (view.getId()==R.id.rl_delete) {
            // Clearing the text triggers the watcher, which hides this clear button again.
            etName.setText("");
        }
    }


    /**
     * The field is made focusable and focused first because the input method is shown only for a
     * focused view; SHOW_IMPLICIT marks the request as not made explicitly by the user.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setUi();
        }
    };


    private void setUi() {
        String name = etName.getText().toString().trim();
        if (!Utils.isEmpty(name)) {
            rlDelete.setVisibility(View.VISIBLE);
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            rlDelete.setVisibility(View.GONE);
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * The loading dialog shown here is dismissed in both the success and the error callback, so
     * every outcome closes it.
     */
    private void updateLoginSet() {
        LoadingUtils.LoadingDailog(this);

        JSONObject json = new JSONObject();
        try {
            json.put("name", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改昵称结果", json.toString());
        RequestBody registerData = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("http://api.example/platform/setting/confirm_setting");
        disposable = NetworkHelper
                .request(ewpApi.updateLoginSet(url, registerData), baseModel -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改昵称结果", new Gson().toJson(baseModel));
                    if (baseModel.getCode() == 200) {
                        AppValue.userName=nickName;
                        showCustom("设置成功");
                        AppValue.finish=1;
                        finish();
                    } else {
                        showToast(baseModel.getMsg());

                    }
                }, (throwable) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(throwable);
                    Log.e("修改昵称结果", throwable);
                });

    }

}
