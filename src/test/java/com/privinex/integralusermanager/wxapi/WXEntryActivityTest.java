package com.privinex.integralusermanager.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.activity.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final BackendServer backend = AppTestSupport.startBackend();
    private ActivityController<LoginActivity> login;

    @After
    public void tearDown() {
        // LoginActivity leaves EventBus in onDestroy, so later tests don't get its answers
        login.destroy();
        backend.stop();
    }

    @Test
    public void wechatAuthAnswerReachesTheLoginScreen() {
        // The login screen is set up before onResp, so it is already listening when the auth
        // answer is handed on.
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        entry.onResp(resp);

        // LoginActivity logs in with the code it was given
        String path = "/platform/login/authorize/wx_login_authorize";
        // The login request may arrive after onResp returns, so waitFor polls until the backend
        // has received it.
        assertTrue(AppTestSupport.waitFor(() -> !backend.received(path).isEmpty()));
        // The app sends the WeChat code to the backend as the logicId parameter.
        assertEquals("wx-code-1", backend.received(path).get(0).param("logicId"));
        assertTrue(entry.isFinishing());
    }
}
