/*
 * Robolectric tests that launch the app through Start and then play the engine's part, sending Lua
 * events to LuaMessage. What reaches Lua is read from the log tag "Lua", where each entry is a
 * function name, a space and its argument, so an argument-free call like SdkLoginOut ends in a
 * space. What reaches the SDK is read from its own tag. logged() idles the main looper and then
 * clears the log, so each read sees only what happened since the last one, and the launch messages
 * are taken before any test runs. Private SDK state is reached by reflection and is put back when
 * a test changes it.
 */
package com.melrizo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.melrizo.bridge.message.LuaMessage;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.module.ModuleManager;
import com.melrizo.bridge.wrapper.IWrapperAccountData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * The controller drives the later lifecycle steps in lifecycleReachesTheSdk.
     */
    private ActivityController<? extends Activity> game;
    private Activity activity;
    private List<String> launchLog;

    @Before
    public void launch() throws Exception {
        // Goes through the splash screen to the activity its intent resolves to.
        game = Start.launch();
        activity = game.get();
        // Taking the launch messages here also clears them, so each test's own reads start empty.
        launchLog = logged("GameMixSdk");
    }

    /** What the tag logged since the last call, after the main thread has run what was posted. */
    static List<String> logged(String tag) {
        // Runs the tasks posted to the main looper first, so what they log is included.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        // Clearing makes each read consume its messages, so a second call right after returns an
        // empty list.
        ShadowLog.clear();
        return messages;
    }

    static List<String> lua() {
        return logged("Lua");
    }

    /**
     * Reads a private field of the SDK singleton by reflection. A wrong name throws
     * NoSuchFieldException.
     */
    private static Object sdkField(String name) throws Exception {
        Field field = GameMixSdk.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameMixSdk.getInstance());
    }

    @Test
    public void launchShowsTheGameAndCreatesTheSdk() {
        assertTrue(activity instanceof AppActivity);
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // At launch the content frame holds a second child, which is gone after six seconds of
        // looper time.
        assertEquals(2, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, frame.getChildCount());
        // The SDK sees the launch steps in this order.
        assertEquals(Arrays.asList("onCreate AppActivity orientation 0", "setGameMixListener", "onStart",
                "onResume AppActivity"), launchLog);
    }

    /**
     * Implements only IWrapperAccountData, so only ET_ACCOUNT_DATA events reach it. calls records
     * each call together with the params' JSON.
     */
    static class AccountDataProbe extends IModule implements IWrapperAccountData {
        final List<String> calls = new ArrayList<>();

        AccountDataProbe() {
            super("AccountDataProbe");
        }

        public void onLogin(JSONObject json) {
            calls.add("onLogin " + json);
        }

        public void onRegister(JSONObject json) {
            calls.add("onRegister " + json);
        }
    }

    @Test
    public void luaEventsReachOnlyTheModulesWithTheirWrapper() {
        AccountDataProbe probe = new AccountDataProbe();
        ModuleManager.getInstance().loadModule(probe);
        // The register event calls onRegister with the Params object, which prints as {"pid":"7"}.
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"ACCOUNT_DATA_ON_REGISTER\",\"Params\":{\"pid\":\"7\"}}");
        assertEquals(Arrays.asList("onRegister {\"pid\":\"7\"}"), probe.calls);
        // Neither an unknown event name nor the truncated JSON on the next line reaches the probe
        // or the SDK.
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"NO_SUCH_EVENT\",\"Params\":{}}");
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"ACCOUNT_LOGIN\"");
        assertEquals(1, probe.calls.size());
        assertTrue(logged("GameMixSdk").isEmpty());
        // ACCOUNT_LOGIN is an account event, not an account-data one, so the probe is skipped, yet
        // Lua still gets exactly one message.
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"ACCOUNT_LOGIN\",\"Params\":{}}");
        assertEquals(1, probe.calls.size());
        assertEquals(1, lua().size());
    }

    @Test
    public void loginGivesLuaTheAccountAndAFailureLogsInAgain() throws Exception {
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"ACCOUNT_LOGIN\",\"Params\":{}}");
        List<String> calls = lua();
        assertEquals(1, calls.size());
        // The account JSON follows the function name and its space.
        JSONObject user = new JSONObject(calls.get(0).substring("OnLoginSuccess ".length()));
        assertTrue(user.getString("account").startsWith("guest_"));
        assertFalse(user.getString("token").isEmpty());

        ((GameMixListener) sdkField("listener")).onLogin(GameMixSdk.Failed, null);
        // After the failed login is reported through the SDK's listener, Lua is told of the logout
        // first and then gets a new success with the same account.
        calls = lua();
        assertEquals(2, calls.size());
        assertEquals("SdkLoginOut ", calls.get(0));
        assertTrue(calls.get(1).startsWith("OnLoginSuccess {\"account\":\"" + user.getString("account")));
    }

    @Test
    public void logoutTellsLua() {
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"ACCOUNT_LOGOUT\",\"Params\":{}}");
        assertEquals(Arrays.asList("SdkLoginOut "), lua());
    }

    @Test
    public void payOrdersInFenAndAnswersUnpaidUnlessPaid() throws Exception {
        String pay = "{\"LuaEventName\":\"IAP_PAY\",\"Params\":{\"extern\":\"A1\",\"money\":\"6\",\"pid\":\"10001\"}}";
        LuaMessage.PopLuaEvent(pay);
        // Unpaid, the pay event only hides the loading view twice and never reports success.
        assertEquals(Arrays.asList("HideLoadingView ", "HideLoadingView "), lua());

        // Forces the SDK's private paid flag. The finally block puts it back, because the
        // singleton outlives this test.
        Field paid = GameMixSdk.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(GameMixSdk.getInstance(), true);
        try {
            // Taken before paying, so the order id's digits after its two leading characters must
            // be within 2 of this value.
            long seconds = System.currentTimeMillis() / 1000;
            LuaMessage.PopLuaEvent(pay);
            List<String> calls = lua();
            assertEquals("HideLoadingView ", calls.get(0));
            JSONObject order = new JSONObject(calls.get(1).substring("OnPaySuccess ".length()));
            // Six whole yuan become 600, a factor of 100.
            assertEquals("600", order.getString("money"));
            assertEquals("A1", order.getString("extension"));
            assertEquals(seconds, Long.parseLong(order.getString("orderId").substring(2)), 2);
        } finally {
            paid.set(GameMixSdk.getInstance(), false);
        }

        try {
            // A fractional amount makes PopLuaEvent throw NumberFormatException to the caller, and
            // no pay call is logged.
            LuaMessage.PopLuaEvent("{\"LuaEventName\":\"IAP_PAY\",\"Params\":{\"extern\":\"A1\",\"money\":\"6.5\"}}");
            fail("money must be whole yuan");
        } catch (NumberFormatException expected) {
            assertFalse(logged("GameMixSdk").toString().contains("pay"));
        }
    }

    @Test
    public void roleEventsReportTheirTypeAndRole() throws Exception {
        // Parallel arrays: each role event name maps to the SDK type constant at the same index.
        String[] events = {"GAME_DATA_ON_ROLE_CREATE", "GAME_DATA_ON_ENTER_GAME", "GAME_DATA_ON_LEVEL_UP"};
        int[] types = {GameMixSdk.CREATE_ROLE, GameMixSdk.ENTER_GAME, GameMixSdk.LEVEL_UP};
        for (int i = 0; i < events.length; i++) {
            LuaMessage.PopLuaEvent("{\"LuaEventName\":\"" + events[i] + "\",\"Params\":{\"pid\":\"10001\",\"pname\":\"Hero\",\"level\":\"12\",\"sid\":\"3\"}}");
            List<String> reports = logged("GameMixSdk");
            assertEquals(1, reports.size());
            // Each event logs one "report " line. pid becomes roleId, pname becomes roleName,
            // level becomes roleLevel and sid becomes serverId.
            JSONObject report = new JSONObject(reports.get(0).substring("report ".length()));
            assertEquals(types[i], report.getInt("type"));
            assertEquals("10001", report.getString("roleId"));
            assertEquals("Hero", report.getString("roleName"));
            assertEquals("12", report.getString("roleLevel"));
            assertEquals("3", report.getString("serverId"));
        }
    }

    @Test
    public void extrasCopyTheQqNumberAndOpenTheGroup() {
        // The copy_qq extra puts its data on the clipboard.
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"GAME_DATA_ON_EXTRA\",\"Params\":{\"type\":\"copy_qq\",\"data\":\"123456\"}}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The add_qq extra starts a view intent whose URI ends with the key, as
        // PlatformTool.joinQQGroup builds it.
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"GAME_DATA_ON_EXTRA\",\"Params\":{\"type\":\"add_qq\",\"data\":\"k3y\"}}");
        Intent join = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(join.getDataString().endsWith("%26k%3Dk3y"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Request code 7 with RESULT_OK, which is -1, must reach the SDK as "onActivityResult 7
        // -1".
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Portrait is 1, which the SDK logs as "onConfigurationChanged 1".
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Each lifecycle step of this chain must reach the SDK in the same order as the expected
        // list.
        game.configurationChange(config).newIntent(new Intent("again")).pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onActivityResult 7 -1", "onConfigurationChanged 1", "onNewIntent again",
                "onPause AppActivity", "onStop", "onRestart", "onStart", "onResume AppActivity", "onPause AppActivity",
                "onStop", "onDestroy"), logged("GameMixSdk"));
    }

    @Test
    public void sdkParamsAnswerAppAndPackageIdsOnly() {
        assertEquals("10245", LuaMessage.GetSdkParams("{\"name\":\"APP_ID\"}"));
        assertEquals("30017", LuaMessage.GetSdkParams("{\"name\":\"PACKAGE_ID\"}"));
        // Any other name, and input that isn't JSON, answers "0" rather than failing.
        assertEquals("0", LuaMessage.GetSdkParams("{\"name\":\"CHANNEL\"}"));
        assertEquals("0", LuaMessage.GetSdkParams("APP_ID"));
    }

    @Test
    public void backKeyRunsTheSdkExitFlowToTheProcessEnd() {
        Start.pressBack(activity);
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("GameMixSdk");
        // The back key ends with the SDK's exit call.
        assertEquals("exit", sdk.get(sdk.size() - 1).msg);
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException that carries the
        // status, so the test JVM keeps running. The previous manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Running the posted tasks lets the exit flow reach System.exit(0).
            shadowOf(Looper.getMainLooper()).idle();
            fail("the exit flow ends the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The shadow records that this process's pid was killed, and the activity has been
        // finished.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }
}
