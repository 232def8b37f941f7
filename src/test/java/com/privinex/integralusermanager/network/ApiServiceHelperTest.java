/*
 * Checks ApiServiceHelper and NetworkTimeUploader against a local HttpServer that stands in for
 * the API server. setUp starts the server and points the "api.server" system property at its port,
 * and tearDown puts the old value back. Each request's URI goes into seen. The onRequest hook runs
 * inside a request, so a test can act while a call is in flight. The upload tests seed the shared
 * preferences that NetworkTimeStorage reads, then poll until the upload has emptied them.
 */
package com.privinex.integralusermanager.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.privinex.integralusermanager.manager_shop.bean.RechargeTotalBean;
import com.sun.net.httpserver.HttpServer;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceHelperTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();
    private String before;
    /**
     * Replaced by a test and run on the server thread, so the new hook must be visible there; by
     * default it does nothing.
     */
    private volatile Runnable onRequest = () -> { };

    @Before
    public void setUp() throws Exception {
        NetworkTimeStorage.init(ApplicationProvider.getApplicationContext());
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.set(ex.getRequestURI().toString());
            onRequest.run();
            // A fixed success body whose successNum of 3 is what the first test asserts.
            byte[] out = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"successNum\":3}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Kept so tearDown restores the property rather than leaving this test's port for later
        // tests.
        before = System.getProperty("api.server");
        System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (before == null) System.clearProperty("api.server");
        else System.setProperty("api.server", before);
        server.stop(0);
    }

    @Test
    public void requestGoesToTheSetServerWithPathAndQueryKept() {
        EwpApi api = ApiServiceHelper.createService(EwpApi.class);
        // The absolute URL names another host, yet the server here must receive it, keeping only
        // its path and query.
        ApiResponse<RechargeTotalBean> r = api.rechargeOrderSummary(
                "https://app.platform.example/platform/merchant/account/get_recharge_order_summary",
                Collections.singletonMap("queryTime", "2024-05")).blockingGet();
        assertEquals(200, r.getCode());
        assertEquals(Integer.valueOf(3), r.getData().getSuccessNum());
        assertEquals("/platform/merchant/account/get_recharge_order_summary?queryTime=2024-05", seen.get());
    }

    @Test
    public void networkTimesAreUploadedToTheSameServer() throws InterruptedException {
        // Seeds one stored record straight into the preferences NetworkTimeStorage reads, without
        // making a real request.
        ApplicationProvider.getApplicationContext().getSharedPreferences("network_time_stats", Context.MODE_PRIVATE).edit()
                .putString("network_times", "[{\"url\":\"/login\",\"t\":\"1,20,\"}]").commit();
        NetworkTimeUploader.uploadNetworkTime();
        // The upload finishes asynchronously: poll up to 100 times at 50 ms (about 5 s) until the
        // records are cleared.
        for (int i = 0; i < 100 && NetworkTimeStorage.getNetworkTimeRecords().length() > 0; i++) Thread.sleep(50);

        assertEquals("/platform/common/monitor/tc", seen.get());
        assertEquals(0, NetworkTimeStorage.getNetworkTimeRecords().length());
    }

    @Test
    public void networkTimeSavedDuringTheUploadIsKept() throws InterruptedException, JSONException {
        ApplicationProvider.getApplicationContext().getSharedPreferences("network_time_stats", Context.MODE_PRIVATE).edit()
                .putString("network_times", "[{\"url\":\"/login\",\"t\":\"1,20,\"},{\"url\":\"/home\",\"t\":\"2,30,\"}]").commit();
        // a request completes while the upload is in flight
        onRequest = () -> NetworkTimeStorage.saveRequestTime("r3", 5,
                new Request.Builder().url("http://127.0.0.1/platform/user/info").build(), null, "3,5,null");
        NetworkTimeUploader.uploadNetworkTime();
        // Waits until only one record is left: the two uploaded ones are removed and the one saved
        // during the upload must survive.
        for (int i = 0; i < 100 && NetworkTimeStorage.getNetworkTimeRecords().length() > 1; i++) Thread.sleep(50);

        JSONArray left = NetworkTimeStorage.getNetworkTimeRecords();
        assertEquals(1, left.length());
        // The stored url is expected without the "/platform" prefix of the request's path.
        assertEquals("/user/info", left.getJSONObject(0).getString("url"));
    }
}
