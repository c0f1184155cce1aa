/*
 * Stand-in for the Cocos2d-x engine's Lua side (there is no Lua here): each call into a Lua
 * global function is logged under the tag "Lua" with its function and value, so a run shows it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Lua", luaFunctionName + " " + value);
        return 0;
    }
}
