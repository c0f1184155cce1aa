/*
 * Stand-in for the channel's SDK (its sign-in and billing services are not rebuilt): login
 * answers success with a guest account made once on this device, logout answers onLogout, pay
 * answers unpaid, exit answers onSdkExit(true) on the main thread, and report and the lifecycle
 * calls are logged under the tag "GameMixSdk" with what they were given.
 */
package com.game.mix.sdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.define.bean.GameMixUserData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixListener;

import java.util.UUID;

public class GameMixSdk {
    public static final int Success = 0;
    public static final int Failed = 1;
    public static final int LANDSCAPE = 0;
    public static final int CREATE_ROLE = 1;
    public static final int ENTER_GAME = 2;
    public static final int LEVEL_UP = 3;
    private static final String TAG = "GameMixSdk";
    private static final GameMixSdk instance = new GameMixSdk();

    // Billing is not rebuilt: nothing here sets this, so every payment answers unpaid.
    private boolean paid;
    private Activity activity;
    private GameMixListener listener;

    public static GameMixSdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity, int orientation) {
        this.activity = activity;
        Log.i(TAG, "onCreate " + activity.getClass().getSimpleName() + " orientation " + orientation);
    }

    public void setGameMixListener(GameMixListener listener) {
        this.listener = listener;
        Log.i(TAG, "setGameMixListener");
    }

    public void login() {
        SharedPreferences sp = activity.getSharedPreferences("gamemix_guest", Activity.MODE_PRIVATE);
        String account = sp.getString("account", null);
        if (account == null) {
            account = "guest_" + UUID.randomUUID().toString().substring(0, 8);
            sp.edit().putString("account", account).apply();
        }
        Log.i(TAG, "login " + account);
        listener.onLogin(Success, new GameMixUserData(account, UUID.randomUUID().toString()));
    }

    public void logout() {
        Log.i(TAG, "logout");
        listener.onLogout();
    }

    public void pay(GameMixPayData order) {
        Log.i(TAG, "pay " + order);
        listener.onPay(paid ? Success : Failed, order.toString());
    }

    public void report(GameMixData data) {
        Log.i(TAG, "report " + data);
    }

    public void exit(final GameMixExitListener exitListener) {
        Log.i(TAG, "exit");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                exitListener.onSdkExit(true);
            }
        });
    }

    public void onStart() { Log.i(TAG, "onStart"); }
    public void onRestart() { Log.i(TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.i(TAG, "onResume " + activity.getClass().getSimpleName()); }
    public void onPause(Activity activity) { Log.i(TAG, "onPause " + activity.getClass().getSimpleName()); }
    public void onStop() { Log.i(TAG, "onStop"); }
    public void onDestroy() { Log.i(TAG, "onDestroy"); }
    public void onConfigurationChanged(Configuration config) { Log.i(TAG, "onConfigurationChanged " + config.orientation); }
    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent " + intent.getAction()); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
