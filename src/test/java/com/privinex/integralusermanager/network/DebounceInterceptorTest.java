/*
 * Sends real requests through an OkHttpClient whose only interceptor is DebounceInterceptor, to a
 * local server that always answers 200 with "{}". Any other status code must come from the
 * interceptor. The tests show that a repeat of the same URL is refused, that a different query
 * counts as a different URL, and that a path on the free list passes every time.
 */
package com.privinex.integralusermanager.network;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class DebounceInterceptorTest {

    private HttpServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        NetworkTimeStorage.init(ApplicationProvider.getApplicationContext());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        client = new OkHttpClient.Builder().addInterceptor(new DebounceInterceptor()).build();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds the URL from the server's picked port; try-with-resources closes each response so its
     * connection is released.
     */
    private int call(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.code();
        }
    }

    @Test
    public void secondCallToSameUrlWithinWindowGetsLocal429() throws Exception {
        assertEquals(200, call("/platform/user/info"));
        // The server never sends 429, so this answer is made by the interceptor without reaching
        // the network.
        assertEquals(429, call("/platform/user/info"));
        assertEquals(200, call("/platform/user/info?page=2"));
    }

    @Test
    public void urlOnFreeListIsNotThrottled() throws Exception {
        assertEquals(200, call("/platform/common/app_v/android/last"));
        assertEquals(200, call("/platform/common/app_v/android/last"));
    }
}
