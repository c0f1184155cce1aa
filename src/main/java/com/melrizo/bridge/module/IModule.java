/*
 * Base of every plugin module: built with the module's name, it holds the config map that
 * BridgeEntry reads for it from PluginConfig.xml.
 */
package com.melrizo.bridge.module;

import java.util.Map;

public abstract class IModule {
	protected final String moduleName;
	protected Map<String, String> moduleData;

	public IModule(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setModuleData(Map<String, String> moduleData) {
		this.moduleData = moduleData;
	}
}
