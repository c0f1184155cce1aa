/*
 * Account data event of type ET_ACCOUNT_DATA. It casts the module to IWrapperAccountData and
 * forwards the params to onLogin or onRegister, chosen by event name; unmatched names are ignored.
 */
package com.melrizo.bridge.event.account;

import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.wrapper.IWrapperAccountData;

public class EventAccountData extends IEvent{

	public EventAccountData(String eventName) {
		super(eventName);
		eventType = "ET_ACCOUNT_DATA";
	}

	@Override
	public void AttachModule(IModule module) {
		IWrapperAccountData wrapperAccountData = (IWrapperAccountData)module;
		switch (eventName) {
		case "ACCOUNT_DATA_ON_LOGIN":
			wrapperAccountData.onLogin(eventParams);
			break;
		case "ACCOUNT_DATA_ON_REGISTER":
			wrapperAccountData.onRegister(eventParams);
			break;
	    }		
	}
}
