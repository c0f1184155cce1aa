/*
 * Application subclass that adds nothing; all startup behavior comes from GameApplication.
 */
package com.melrizo;

import com.wangchongxiaomi.GameApplication;

public class MyApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
