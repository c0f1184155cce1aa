/*
 * Modules implement this to receive ET_GAME_DATA events: role, level, extra and log data.
 */
package com.melrizo.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperGameData {
	void onRoleCreate(JSONObject json);
	void onEnterGame(JSONObject json);
	void onLevelUp(JSONObject json);
	void onExtra(JSONObject json);
	void onLogData(JSONObject json);
	void onJiGuang(JSONObject json);
}
