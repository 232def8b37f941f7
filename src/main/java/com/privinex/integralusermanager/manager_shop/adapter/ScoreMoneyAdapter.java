/*
 * Shows amount choices as tiles, where the last entry is a custom amount. When that tile is
 * selected, it turns into an editable field driven by a number keyboard. Bind picks one of three
 * layouts: a preset tile, the last tile while selected (edit mode), or the last tile while
 * unselected (a label or the value entered earlier). Taps reach the listener through a position
 * tag. Every text change in edit mode reaches the listener through editOnClick. The caller's
 * KeyboardNumber is shown or hidden during binds.
 */
package com.privinex.integralusermanager.manager_shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dilusense.customkeyboard.KeyboardNumber;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

public class ScoreMoneyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 列表
     */
    private List<AllTypeBean> arrayList;
    private LayoutInflater inflater;
    /**
     * onBindViewHolder calls hideKeyboard on this without a null check in two branches. Callers
     * must therefore pass a non-null keyboard whenever any preset tile or the unselected custom
     * tile is bound.
     */
    private KeyboardNumber keyboardNumber;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param arrayList 列表
     */
    public ScoreMoneyAdapter(Context context, List<AllTypeBean> arrayList, KeyboardNumber keyboardNumber) {
        this.context = context;
        this.arrayList = arrayList;
        this.keyboardNumber = keyboardNumber;
        inflater = LayoutInflater.from(context); //加载布局
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_score_money, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.llItem.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AllTypeBean bean = arrayList.get(position);

        MyViewHolder myHolder = (MyViewHolder) holder;
        // Hidden on every bind of a recycled holder. It is shown again only for an unselected last
        // tile whose name is not "自定义".
        myHolder.tvTips2.setVisibility(View.GONE); //底部提示
        // Selection changes only the tile background and the text colors. Which views are visible
        // is decided further down.
        if (bean.isSelect()) {
            myHolder.llItem.setBackgroundResource(R.drawable.bg_coloraccent_15);
            myHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.white, null));
            myHolder.tvTips.setTextColor(context.getResources().getColor(R.color.white, null));
        } else {
            myHolder.llItem.setBackgroundResource(R.drawable.bg_c2c2c2_15_stroke);
            myHolder.tvMoney.setTextColor(context.getResources().getColor(R.color._33, null));
            myHolder.tvTips.setTextColor(context.getResources().getColor(R.color._33, null));
        }

        // The last index is always the custom tile, whatever its content. With a one-entry list,
        // position 0 is the custom tile.
        if (position == arrayList.size() - 1) {
            //最后一个是自定义
            if (bean.isSelect()) {
                // The previous watcher is detached before setText for two reasons. The
                // programmatic reset must not fire editOnClick, and watchers must not pile up on a
                // recycled holder.
                if (myHolder.watcher != null) {
                    myHolder.etMoney.removeTextChangedListener(myHolder.watcher);
                }
                // A name of "自定义" means no amount has been entered, so the field starts empty. Any
                // other name is shown as the earlier entry; for example, a name of "88" puts 88 in
                // the field.
                if (!Utils.isEmpty(bean.getName()) && bean.getName().equals("自定义")) {
                    myHolder.etMoney.setText("");
                } else {
                    myHolder.etMoney.setText(bean.getName());
                }
                myHolder.tvTips.setVisibility(View.VISIBLE);
                myHolder.etMoney.setVisibility(View.VISIBLE);

                myHolder.tvTips1.setVisibility(View.GONE);
                myHolder.tvMoney.setVisibility(View.GONE);
                // Captures this bind's position and reports the whole text after each change.
                // Typing 1 then 2 sends "1" and then "12".
                myHolder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (adapterOnClickListener != null) {
                            adapterOnClickListener.editOnClick(s.toString(), position);
                        }
                    }
                };
                myHolder.etMoney.addTextChangedListener(myHolder.watcher);

                // Posted so it runs after the view becomes visible and is laid out. The cursor is
                // then moved to the end of the text.
                myHolder.etMoney.post(() -> {
                    boolean hasFocus = myHolder.etMoney.hasFocus();
                    Log.d("EditTextFocus", "Has focus: " + hasFocus);
                    if (!hasFocus) {  // 如果当前控件没有焦点，则重新获取焦点
                        myHolder.etMoney.requestFocus();
                        myHolder.etMoney.setSelection(myHolder.etMoney.getText().length());
                    }
                });
                if (keyboardNumber != null) {
                    // The field is bound to the keyboard before the keyboard is shown, so keys go
                    // to this field.
                    KeyboardUtils.bindEditTextEvent(keyboardNumber, myHolder.etMoney);
                    keyboardNumber.showKeyboard();
                }

            } else {
                keyboardNumber.hideKeyboard();
                // Focus is cleared together with hiding the keyboard. This keeps the hidden field
                // from holding focus.
                myHolder.etMoney.clearFocus(); //避免收起键盘之后，焦点有问题
                myHolder.tvMoney.setVisibility(View.GONE);
                myHolder.etMoney.setVisibility(View.GONE);
                // An unselected custom tile shows either the "自定义" label or the entered amount in
                // tvTips2.
                if (!Utils.isEmpty(bean.getName()) && bean.getName().equals("自定义")) {
                    myHolder.tvTips1.setVisibility(View.VISIBLE);
                    myHolder.tvTips.setVisibility(View.GONE);
                    myHolder.tvTips1.setText("自定义");
                } else {
                    myHolder.tvTips.setVisibility(View.VISIBLE);
                    myHolder.tvTips1.setVisibility(View.GONE);
                    myHolder.tvTips2.setVisibility(View.VISIBLE);
                    myHolder.tvTips2.setText(bean.getName());
                }
            }
        } else {
            // Preset tiles hide the keyboard and the input field and show the name as the amount
            // text.
            keyboardNumber.hideKeyboard();
            myHolder.tvMoney.setText(bean.getName());
            myHolder.etMoney.clearFocus(); //避免收起键盘之后，焦点有问题
            myHolder.tvTips1.setVisibility(View.GONE);
            myHolder.tvTips.setVisibility(View.VISIBLE);
            myHolder.tvMoney.setVisibility(View.VISIBLE);
            myHolder.etMoney.setVisibility(View.GONE);
        }

        // Read back as an int in onClick, which passes it to infoOnClick.
        myHolder.llItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.infoOnClick(v, (int) v.getTag());
                }
                break;
        }
    }

    private AdapterOnClickListener adapterOnClickListener;

    public interface AdapterOnClickListener {

        void infoOnClick(View v, int position);

        /**
         * Called from the edit-mode watcher with the full field text and the custom tile's
         * position.
         */
        void editOnClick(String money, int position);
    }

    public AdapterOnClickListener getAdapterOnClickListener() {
        return adapterOnClickListener;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem; //整个item
        private TextView tvTips; //消费立享
        private EditText etMoney; //输入金额
        private TextView tvTips1; //自定义
        private TextView tvMoney; //金额
        private TextView tvTips2; //底部显示，例如：50积分
        /**
         * Kept on the holder so the next edit-mode bind can detach it before attaching a new one.
         */
        private TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            tvTips = view.findViewById(R.id.tv_tips);
            etMoney = view.findViewById(R.id.et_money);
            tvTips1 = view.findViewById(R.id.tv_tips1);
            tvMoney = view.findViewById(R.id.tv_money);
            tvTips2 = view.findViewById(R.id.tv_tips2);
        }

    }
}
