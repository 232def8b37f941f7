package com.privinex.integralusermanager.activity;

import android.app.Activity;
import android.content.Intent;

import com.privinex.integralusermanager.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ResCommonScratchTest {
    private final BackendServer backend = AppTestSupport.startBackend();

    @After
    public void tearDown() {
        backend.stop();
    }

    private void tryOpen(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            AppTestSupport.settle(1500);
            System.out.println("SCRATCH OK " + c.getSimpleName() + " " + AppTestSupport.texts(a.getWindow().getDecorView(), new StringBuilder()));
        } catch (Throwable t) {
            System.out.println("SCRATCH FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void all() {
        tryOpen(EditAddressActivity.class, new Intent().putExtra("provinceCode", "110000").putExtra("cityCode", "110100").putExtra("areaCode", "110101").putExtra("streetCode", "110101001"));
        tryOpen(EditAddressInfoActivity.class, new Intent().putExtra("provinceCode", "110000").putExtra("cityCode", "110100").putExtra("areaCode", "110101").putExtra("streetCode", "110101001"));
        tryOpen(EditUserInfoActivity.class, new Intent());
        tryOpen(ScanActivity.class, new Intent());
        tryOpen(StartupActivity.class, new Intent());
        tryOpen(FingerprintLoginActivity.class, new Intent());
        tryOpen(GestureLoginActivity.class, new Intent());
        tryOpen(JoinInfoActivity.class, new Intent());
        tryOpen(StudyInfoActivity.class, new Intent());
        tryOpen(NoticeInfoActivity.class, new Intent());
        tryOpen(com.privinex.integralusermanager.manager_user.activity.ScoreCodeActivity.class, new Intent());
        tryOpen(com.privinex.integralusermanager.manager_user.activity.ComplaintInfoActivity.class, new Intent());
        tryOpen(com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverInfoActivity.class, new Intent());
    }
}
