/*
 * Game data event of type ET_GAME_DATA. It maps each of six event names to the matching
 * IWrapperGameData callback and passes the event params through unchanged.
 */
package com.melrizo.bridge.event.game;

import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.wrapper.IWrapperGameData;

public class EventGameData extends IEvent{

	public EventGameData(String eventName) {
		super(eventName);
		eventType = "ET_GAME_DATA";
	}

	@Override
	public void AttachModule(IModule module) {
		// The cast is unchecked: a module that does not implement IWrapperGameData throws
		// ClassCastException here, before the switch runs.
		IWrapperGameData wrapperGameData = (IWrapperGameData)module;
		switch (eventName) {
		case "GAME_DATA_ON_ROLE_CREATE":
			wrapperGameData.onRoleCreate(eventParams);
			break;
		case "GAME_DATA_ON_ENTER_GAME":
			wrapperGameData.onEnterGame(eventParams);
			break;
		case "GAME_DATA_ON_LEVEL_UP":
			wrapperGameData.onLevelUp(eventParams);
			break;
		case "GAME_DATA_ON_EXTRA":
			wrapperGameData.onExtra(eventParams);
			break;
		case "GAME_DATA_ON_LOG":
			wrapperGameData.onLogData(eventParams);
			break;
		case "GAME_JIGUANG_BIND":
			wrapperGameData.onJiGuang(eventParams);
			break;
	    }
	}
}
