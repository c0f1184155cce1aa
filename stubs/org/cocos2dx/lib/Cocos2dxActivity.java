/*
 * Stand-in for the Cocos2d-x engine's activity (the engine can't be had here): it puts the
 * view from onCreateView into mFrameLayout, shows a splash image over it for a while, runs
 * "GL thread" work on the main thread (there is no renderer), and calls Exit on the back key.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public void addSplashView(int resId, int millis) {
        final ImageView splash = new ImageView(this);
        splash.setImageResource(resId);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splash);
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(splash);
            }
        }, millis);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void Exit() {
        finish();
    }

    @Override
    public void onBackPressed() {
        Exit();
    }
}
