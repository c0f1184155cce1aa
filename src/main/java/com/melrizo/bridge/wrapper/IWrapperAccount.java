/*
 * Modules implement this to receive ET_ACCOUNT events: login and logout.
 */
package com.melrizo.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccount {
	void login(JSONObject json);
	void logout(JSONObject json);
}
