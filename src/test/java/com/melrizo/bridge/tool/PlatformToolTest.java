/*
 * Exercises the static LuaMessage calls under Robolectric, against a launched activity and a local
 * HTTP server started fresh for each test on a port the system picks. The server queues each body
 * posted to /track, serves the fixed APK bytes at /game.apk, and answers any other path with 404
 * and no body. Tests set device state through Robolectric shadows before reading it back.
 * Background work is awaited by polling logs, the started-activity queue or the tracked queue,
 * each with a time limit.
 */
package com.melrizo.bridge.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.melrizo.Start;
import com.melrizo.bridge.message.LuaMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import plugin.utils.GameSpUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformToolTest {
    /**
     * Body served at /game.apk; the download test compares the saved file with these bytes one for
     * one.
     */
    private static final byte[] APK = "PK\3\4 update".getBytes(StandardCharsets.UTF_8);
    /**
     * Filled on the server's handler threads and read by the test, so a blocking queue lets the
     * test wait across threads.
     */
    private final BlockingQueue<String> tracked = new LinkedBlockingQueue<>();
    private Activity activity;
    private HttpServer server;

    @Before
    public void launch() throws Exception {
        activity = Start.launch().get();
        // Port 0 makes the system choose a free port, so url() must read the real port back; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Closing both streams in try-with-resources ends the exchange after each reply.
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The whole request body is read up to end of stream before any reply is sent.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/track")) {
                    tracked.add(body.toString("UTF-8"));
                }
                boolean apk = path.equals("/game.apk");
                // A length of -1 sends no body. For example, /missing.apk gets 404 with no body,
                // /track gets 200 with no body, and /game.apk gets 200 with exactly APK.length
                // bytes.
                exchange.sendResponseHeaders(apk || path.equals("/track") ? 200 : 404, apk ? APK.length : -1);
                out.write(apk ? APK : new byte[0]);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Test
    public void deviceQueries() throws Exception {
        String symbol = LuaMessage.GetDeviceUniqueSymbol();
        assertFalse(symbol.isEmpty());
        // The symbol must stay the same across calls and must also be stored in the "device"
        // preferences under "unique_symbol".
        assertEquals(symbol, LuaMessage.GetDeviceUniqueSymbol());
        assertEquals(symbol, GameSpUtils.get("device", activity, "unique_symbol", ""));
        // The pattern checks only the dotted four-part shape, so a part such as "999" would still
        // match.
        assertTrue(LuaMessage.GetDeviceIp().matches("(\\d{1,3}\\.){3}\\d{1,3}"));
        // Six two-digit hex pairs joined by colons, in lower case only.
        assertTrue(LuaMessage.GetMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));

        assertFalse(LuaMessage.GetIsEmulator());
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(LuaMessage.GetIsEmulator());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set by reflection, and GetNetworkType is
        // expected to return that name.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(wifi);
        assertEquals("WIFI", LuaMessage.GetNetworkType());
        // With no active network the expected answer is "NONE".
        network.setActiveNetworkInfo(null);
        assertEquals("NONE", LuaMessage.GetNetworkType());

        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
        // A battery capacity of 77 is expected back as the string "77".
        assertEquals("77", LuaMessage.GetElectricity());
        assertFalse(LuaMessage.GetSdCardPath().isEmpty());
        assertEquals(Build.MODEL, new JSONObject(LuaMessage.GetMobileInfo()).getString("model"));
    }

    @Test
    public void configLookups() throws Exception {
        assertEquals("srtt", LuaMessage.GetCommonDataByTagName("channel"));
        assertEquals("", LuaMessage.GetCommonDataByTagName("region"));
        // This is the configured default; the tracking test replaces it with the local server's
        // address.
        assertEquals("http://localhost:8360/track", LuaMessage.GetMetaDataString("TRACK_SERVER_URL"));
        // Absent keys are expected as "" from the string lookups and as 0 from the int lookup.
        assertEquals("", LuaMessage.GetMetaDataString("REGION"));
        assertEquals(30017, LuaMessage.GetMetaDataInt("GAMEMIX_PACKAGE_ID"));
        assertEquals(0, LuaMessage.GetMetaDataInt("REGION"));
        assertEquals("1024", LuaMessage.GetProValue("game_id"));
        assertEquals("", LuaMessage.GetProValue("region"));
        // Index 3 is the fourth payment item.
        assertEquals(648, new JSONArray(LuaMessage.GetPaymentItems()).getJSONObject(3).getInt("money"));
    }

    @Test
    public void urlChatAndLogGoWhereTheyAreSent() {
        LuaMessage.OpenUrl("https://example.com/notice");
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/notice", view.getDataString());

        LuaMessage.ChatVerify("hello 你好");
        LuaMessage.LuaLog("from lua");
        // The main looper is run first, so queued main-thread work has logged before the logs are
        // read; ChatVerify shows up as a Lua call to OnChatVerify with the same text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OnChatVerify hello 你好", ShadowLog.getLogsForTag("Lua").get(0).msg);
        assertEquals("from lua", ShadowLog.getLogsForTag("LuaLog").get(0).msg);
    }

    private Intent waitForStartedActivity() throws InterruptedException {
        // Tries up to 200 times, 25 ms apart, about 5 seconds in all, and returns null if no
        // activity started. A null result makes the caller fail at its first use of the intent.
        for (int i = 0; i < 200; i++) {
            // Each round runs the main looper, so work that background threads posted there can
            // start the activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void updateApkDownloadsThenAsksToInstall() throws Exception {
        LuaMessage.UpdateApk(url("/missing.apk"));
        LuaMessage.UpdateApk("not a url");
        // Waits up to about 5 seconds for one UpdateHandler log from each failed download: the 404
        // and the invalid URL.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("UpdateHandler").size() < 2; i++) {
            Thread.sleep(25);
        }
        assertEquals(2, ShadowLog.getLogsForTag("UpdateHandler").size());
        shadowOf(Looper.getMainLooper()).idle();
        // Neither failure may start an install screen.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        LuaMessage.UpdateApk(url("/game.apk"));
        Intent install = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void trackPostsTheEventWithTheDistinctId() throws Exception {
        // Changes the manifest metadata in the shadow package info, so GameTrack posts to this
        // server and not to the default port 8360.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("TRACK_SERVER_URL", url("/track"));
        LuaMessage.GameTrack("{\"event\":\"level_up\",\"level\":12}");
        // poll waits up to 10 seconds; if nothing arrives it returns null and the test fails while
        // parsing.
        JSONObject event = new JSONObject(tracked.poll(10, TimeUnit.SECONDS));
        assertEquals("level_up", event.getString("event"));
        assertEquals(12, event.getInt("level"));
        // The posted event must keep its own fields and also carry distinct_id.
        assertEquals(LuaMessage.GetSsDistinctId(), event.getString("distinct_id"));
    }
}
