/*
 * Feeds ready-made Singles to NetworkHelper.request and checks which of its two callbacks fires
 * and with what. A body with code 401 still reaches the success callback, but with its message
 * replaced. An IOException reaches the error callback as the fixed network message. Delivery is
 * asynchronous, so each test waits for its callback through AppTestSupport.waitFor.
 */
package com.privinex.integralusermanager.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.privinex.integralusermanager.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    @Test
    public void bodyWithCode401ArrivesAsSuccessWithTheTokenMessage() {
        // A raw ApiResponse parsed with Gson, as a 401 body would arrive from the server.
        ApiResponse<?> body = new Gson().fromJson("{\"code\":401,\"msg\":\"未登录\",\"data\":null}", ApiResponse.class);
        AtomicReference<ApiResponse<?>> got = new AtomicReference<>();
        NetworkHelper.request(Single.just(body), got::set, error -> {
        });
        assertTrue(AppTestSupport.waitFor(() -> got.get() != null));
        assertEquals(401, got.get().getCode());
        assertEquals("token校验失败", got.get().getMsg());
    }

    @Test
    public void ioErrorGivesTheNetworkMessage() {
        AtomicReference<String> error = new AtomicReference<>();
        NetworkHelper.request(Single.<ApiResponse<?>>error(new IOException("timeout")), response -> {
        }, error::set);
        assertTrue(AppTestSupport.waitFor(() -> error.get() != null));
        assertEquals("无法连接到互联网，请确认您的网络连接并重试", error.get());
    }
}
