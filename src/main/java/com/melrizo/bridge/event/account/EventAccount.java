/*
 * Account event of type ET_ACCOUNT. It casts the module to IWrapperAccount and calls login or
 * logout with the event params; any other name does nothing.
 */
package com.melrizo.bridge.event.account;

import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.wrapper.IWrapperAccount;

public class EventAccount extends IEvent {
	//帐号事件
	public EventAccount(String eventName) {
		super(eventName);
		eventType = "ET_ACCOUNT";
	}

	@Override
	public void AttachModule(IModule module) {
		IWrapperAccount wrapperAccount = (IWrapperAccount)module;
		switch (eventName) {
		case "ACCOUNT_LOGIN":
			wrapperAccount.login(eventParams);
			break;
		case "ACCOUNT_LOGOUT":
			wrapperAccount.logout(eventParams);
			break;
		}
	}
}
