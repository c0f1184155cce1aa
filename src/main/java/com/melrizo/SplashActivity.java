/*
 * Splash screen on a white background. When the splash stops, it starts the activity registered
 * for the GameMain action and finishes itself.
 */
package com.melrizo;

import android.content.Intent;
import android.graphics.Color;

import com.wangchongxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {


    @Override
    public void onSplashStop() {
        final Intent intent = new Intent("android.intent.action.GameMain");
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
