/*
 * Launch screen that gates startup on a one-time privacy consent, then routes to a role-specific
 * main screen. When the "share" preferences hold no FIRST_RUN=false, intView shows the privacy
 * dialog; otherwise a Handler runs initData after two seconds, and onDestroy cancels it. Accepting
 * in either dialog calls initData. initData sets up the SDK consent flags, records that the first
 * run is done, loads saved login and system data, and starts the main activity chosen from the
 * token and role. Declining the first dialog opens a second confirmation whose cancel button ends
 * the process.
 */
package com.privinex.integralusermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.glide.ImageLoader;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.base.BaseApplication;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.manager_agent.activity.AgentMainActivity;
import com.privinex.integralusermanager.manager_property.activity.PropertyMainActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_user.activity.UserMainActivity;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.QQShareUtils;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tauth.Tencent;

/**
 * @description:启动页面
 */
public class StartupActivity extends BaseActivity {

    private ImageView ivLogo;

    /**
     * Created only on non-first runs and null otherwise, hence the null check in onDestroy.
     */
    private Handler mHandler;
    /**
     * Nulled after dismissal, so the button handlers act on this dialog only once.
     */
    private BaseDialog dialog = null;//隐私政策窗口对象
    private BaseDialog dialogSure = null;//隐私政策窗口确定对象

    @Override
    public int getResLayout() {
        return R.layout.activity_startup;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitleTabVisiable(View.GONE);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        if (firstRun(this)) {
            setDialog();
        } else {
            mHandler = new Handler();
            // Splash delay of 2000 ms before routing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 2000);
        }

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending message. This drops the delayed initData so it
            // cannot start a main activity after this screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 初始化加载
     */
    private void initData() {
        // SDK setup and its privacy-granted flags are reached only after consent, either just
        // given in a dialog or already stored from an earlier run.
        BaseApplication.mTencent = Tencent.createInstance(QQShareUtils.APP_ID, getApplicationContext());
        Tencent.setIsPermissionGranted(true);
        TencentLocationManager.setUserAgreePrivacy(true);
        // Consent is stored only once. Later launches read FIRST_RUN as false and skip the dialog.
        if (firstRun(this)) {
            saveFirstRun(this);
        }
        //清除缓存
        ImageLoader.cleanDiskCache(StartupActivity.this);
        //获取保存的登录信息
        getLoginSaveData();
        //获取系统数据
        getSystemCode();
        Intent intent = null;
        // With a token, the role checks run in order: user, merchant, property, and anything else
        // goes to the agent screen. Without a token, UserMainActivity opens as well.
        if (!Utils.isEmpty(AppValue.token)) {//登陆后
            if (RoleTypeUtils.isUser()) {//业主
                intent = new Intent(this, UserMainActivity.class);
            } else if (RoleTypeUtils.isMerchant()) {//商家
                intent = new Intent(this, ShopMainActivity.class);
            } else if (RoleTypeUtils.isProperty()) {//物业
                intent = new Intent(this, PropertyMainActivity.class);
            } else {//渠道商/经销商
                intent = new Intent(this, AgentMainActivity.class);
            }
        } else {//未登录
            intent = new Intent(this, UserMainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    /**
     * A missing key reads as true, so a fresh install or cleared app data counts as a first run.
     */
    private boolean firstRun(Context ctx) {
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        SharedPreferences settings = ctx.getSharedPreferences("share", MODE_PRIVATE);
        Boolean isFirstRun = settings.getBoolean("FIRST_RUN", true);
        // 判断程序与第几次运行，如果是第一次运行则运行if中代码
        SharedPreferences.Editor editor = settings.edit();
        if (isFirstRun) {
            return true;
        }
        return false;
    }

    /**
     * apply writes the flag in the background. The in-memory value updates at once, so the next
     * firstRun call already sees false.
     */
    private void saveFirstRun(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("share", MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_RUN", false); // 存入数据
        editor.apply(); // 提交修改
    }


    /**
     * Span for the policy title: blue, with no underline, and a tap opens PrivacyPolicyActivity.
     */
    private class TextAgreementClick extends ClickableSpan {//可点击的协议

        @Override
        public void updateDrawState(TextPaint textPaint) {//设置文件颜色
            super.updateDrawState(textPaint);
            textPaint.setColor(Color.BLUE);
            textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(StartupActivity.this, PrivacyPolicyActivity.class));
        }
    }


    /**
     * 隐私政策
     */
    private void setDialog() {
        LayoutInflater inflater;
        View view = null;
        dialog = new BaseDialog(this, R.style.dialog);
        dialog.setDialogW();
        inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.dialog_privacy_policy, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTure = (TextView) view.findViewById(R.id.tv_ture);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Taps outside do not close the dialog, so the user must press one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SpannableStringBuilder span = new SpannableStringBuilder("你可阅读《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Indices 4 to 10 (end exclusive) cover exactly the six characters 《隐私政策》. Changing the
        // sentence means recomputing both indices.
        span.setSpan(new TextAgreementClick(), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the default tint drawn over a tapped span with the alpha_00_black color.
        tvContent.setHighlightColor(getResources().getColor(R.color.alpha_00_black));
        tvContent.setText(span);

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining does not exit yet; it opens a second confirmation dialog.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    //弹窗确定
                    setDialogSure();
                }
            }
        });
        //确定
        tvTure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // initData runs even if the dialog reference was already cleared.
                initData();
            }
        });
    }

    /**
     * 隐私政策拒绝
     */
    private void setDialogSure() {
        LayoutInflater inflater;
        View view = null;
        dialogSure = new BaseDialog(StartupActivity.this, R.style.dialog);
        dialogSure.setDialogW();
        inflater = LayoutInflater.from(StartupActivity.this);
        view = inflater.inflate(R.layout.dialog_privacy_policy_sure, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTure = (TextView) view.findViewById(R.id.tv_ture);
        dialogSure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSure.setContentView(view);
        dialogSure.setCanceledOnTouchOutside(false);
        dialogSure.show();
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSure != null) {
                    //隐私政策拒绝后关闭
                    dialogSure.dismiss();
                    dialogSure = null;
                    finish();
                    // The process ends after finish. Consent was never saved, so the next launch
                    // shows the privacy dialog again.
                    System.exit(0);
                }
            }
        });
        //确定
        tvTure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSure != null) {
                    dialogSure.dismiss();
                    dialogSure = null;
                }
                // Accepting here has the same effect as accepting in the first dialog.
                initData();
            }
        });

    }

}
