/*
 * Purchase event of type ET_IAP. Its only handled name, IAP_PAY, casts the module to IWrapperIAP
 * and calls pay with the params.
 */
package com.melrizo.bridge.event.pay;

import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.wrapper.IWrapperIAP;

public class EventIAP extends IEvent{

	public EventIAP(String eventName) {
		super(eventName);
		eventType = "ET_IAP";
	}
	@Override
	public void AttachModule(IModule module) {
		IWrapperIAP wrapperIAP = (IWrapperIAP)module;
		switch (eventName) {
		case "IAP_PAY":
			wrapperIAP.pay(eventParams);
			break;
		}
	}
}
