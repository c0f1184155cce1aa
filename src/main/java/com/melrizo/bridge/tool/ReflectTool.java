package com.melrizo.bridge.tool;

import android.util.Log;

public class ReflectTool {
	/** An instance of classPath made with the name, or null when the class can't be made. */
	public static Object regInstance(String classPath, String name) {
		try {
			return Class.forName(classPath).getConstructor(String.class).newInstance(name);
		} catch (Exception e) {
			Log.e("ReflectTool", "cannot make " + classPath, e);
			return null;
		}
	}
}
