package com.melrizo.bridge.tool;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/** Keeps the game activity that the bridge works with. */
public class ActivityTool {
	private static Cocos2dxActivity activity;

	public static void init(Context context) {
		activity = (Cocos2dxActivity) context;
	}

	public static Cocos2dxActivity getCocos2dxActivity() {
		return activity;
	}
}
