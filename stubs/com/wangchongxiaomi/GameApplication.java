/* Stand-in for the channel's Application base class (the channel's code can't be had here). */
package com.wangchongxiaomi;

import android.app.Application;
import android.util.Log;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("GameApplication", "onCreate");
    }
}
