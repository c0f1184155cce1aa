/*
 * Modules implement this to receive ET_ACCOUNT_DATA events: login and registration.
 */
package com.melrizo.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccountData {
	void onLogin(JSONObject json);
	void onRegister(JSONObject json);
}
