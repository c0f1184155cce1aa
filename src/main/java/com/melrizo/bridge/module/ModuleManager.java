/*
 * Holds the loaded plugin modules by name. Named calls reach each module that has a public
 * no-argument method of that name; an event reaches each module that implements the wrapper
 * for the event's type, and the others are skipped.
 */
package com.melrizo.bridge.module;

import android.util.Log;

import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.wrapper.IWrapperAccount;
import com.melrizo.bridge.wrapper.IWrapperAccountData;
import com.melrizo.bridge.wrapper.IWrapperGameData;
import com.melrizo.bridge.wrapper.IWrapperIAP;
import com.melrizo.bridge.wrapper.IWrapperIAPData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleManager {
	private static final ModuleManager instance = new ModuleManager();
	private static final Map<String, Class<?>> WRAPPERS = new HashMap<>();
	static {
		WRAPPERS.put("ET_ACCOUNT", IWrapperAccount.class);
		WRAPPERS.put("ET_ACCOUNT_DATA", IWrapperAccountData.class);
		WRAPPERS.put("ET_GAME_DATA", IWrapperGameData.class);
		WRAPPERS.put("ET_IAP", IWrapperIAP.class);
		WRAPPERS.put("ET_IAP_DATA", IWrapperIAPData.class);
	}

	// A module loaded again under the same name replaces the earlier one.
	private final Map<String, IModule> modules = new LinkedHashMap<>();

	public static ModuleManager getInstance() {
		return instance;
	}

	public void loadModule(IModule module) {
		modules.put(module.moduleName, module);
	}

	public void invokeMethodInModulesByName(String methodName) {
		for (IModule module : modules.values()) {
			Method method;
			try {
				method = module.getClass().getMethod(methodName);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				method.invoke(module);
			} catch (Exception e) {
				Log.e("ModuleManager", module.moduleName + "." + methodName + " failed", e);
			}
		}
	}

	public void dispatchEventToModule(IEvent event) {
		Class<?> wrapper = WRAPPERS.get(event.getEventType());
		for (IModule module : modules.values()) {
			if (wrapper != null && wrapper.isInstance(module)) {
				event.AttachModule(module);
			}
		}
	}
}
