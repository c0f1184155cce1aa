/*
 * Modules implement this to receive ET_IAP_DATA events: payment start and success.
 */
package com.melrizo.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAPData {
	void onPayStart(JSONObject json);
	void onPaySuccess(JSONObject json);
}
