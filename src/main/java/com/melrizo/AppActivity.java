/*
 * Main game activity that hosts the Cocos2d-x GL view and links the Android lifecycle to two
 * layers. The GameMixSdk singleton receives the start, restart, resume, pause, stop, destroy,
 * configuration, new-intent and activity-result callbacks. Modules held by ModuleManager receive
 * onCreate and Exit as calls looked up by method name. Every override runs the superclass first
 * and then forwards.
 */
package com.melrizo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.game.mix.sdk.sdk.GameMixSdk;
import com.melrizo.bridge.BridgeEntry;
import com.melrizo.bridge.module.ModuleManager;
import com.melrizo.main.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeEntry.init(this);
        Log.i("srtt_game", "AppActivity_onCreate");
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Skips the splash when the inherited frame layout is null, so addSplashView is never
        // called without a container.
        if (mFrameLayout != null) {
            addSplashView(R.mipmap.splash, 6000);
        }
        // Every loaded module gets its onCreate method called by name, after the window flag and
        // splash are in place.
        ModuleManager.getInstance().invokeMethodInModulesByName("onCreate");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Requests 5/6/5 red, green and blue bits with no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer, in setEGLConfigChooser's argument order.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameMixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameMixSdk.getInstance().onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onResume and onPause hand this activity to the SDK; the other forwards pass either
        // nothing or the callback's own argument.
        GameMixSdk.getInstance().onResume(this);
    }

    @Override
    public void Exit(){
        // There is no super call, so exiting depends entirely on whichever modules answer the
        // named Exit call.
        ModuleManager.getInstance().invokeMethodInModulesByName("Exit");
    }

    @Override
    public void onStart() {
        super.onStart();
        GameMixSdk.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMixSdk.getInstance().onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        GameMixSdk.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GameMixSdk.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameMixSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameMixSdk.getInstance().onNewIntent(intent);
    }

}
