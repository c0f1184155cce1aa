/*
 * Purchase tracking event of type ET_IAP_DATA. It casts the module to IWrapperIAPData and forwards
 * the params to onPayStart or onPaySuccess by name; other names reach no callback.
 */
package com.melrizo.bridge.event.pay;

import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.wrapper.IWrapperIAPData;

public class EventIAPData extends IEvent{

	public EventIAPData(String eventName) {
		super(eventName);
		eventType = "ET_IAP_DATA";
	}

	@Override
	public void AttachModule(IModule module) {
		IWrapperIAPData wrapperIAPData = (IWrapperIAPData)module;
		switch (eventName) {
		case "IAP_DATA_ON_PAY_START":
			wrapperIAPData.onPayStart(eventParams);
			break;
		case "IAP_DATA_ON_PAY_SUCCESS":
			wrapperIAPData.onPaySuccess(eventParams);
			break;
		}
	}

}
