/*
 * An event from Lua: its name, its type (which wrapper handles it) and its params. Each
 * subclass calls the wrapper method that its name chooses in AttachModule.
 */
package com.melrizo.bridge.event;

import com.melrizo.bridge.module.IModule;

import org.json.JSONObject;

public abstract class IEvent {
	protected String eventName;
	protected String eventType;
	protected JSONObject eventParams;

	public IEvent(String eventName) {
		this.eventName = eventName;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventParams(JSONObject eventParams) {
		this.eventParams = eventParams;
	}

	public abstract void AttachModule(IModule module);
}
