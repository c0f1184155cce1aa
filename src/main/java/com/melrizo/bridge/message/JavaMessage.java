/*
 * Calls from Java into Lua: a Lua global function, called with one string on the engine's GL
 * thread.
 */
package com.melrizo.bridge.message;

import com.melrizo.bridge.tool.ActivityTool;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JavaMessage {
	public static void CallLuaGL(final String functionName, final String value) {
		ActivityTool.getCocos2dxActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, value);
			}
		});
	}

	public static void CallLuaGL(String functionName) {
		CallLuaGL(functionName, "");
	}
}
