/*
 * Modules implement this to receive ET_IAP events, which call pay.
 */
package com.melrizo.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAP {
	void pay(JSONObject json);
}
