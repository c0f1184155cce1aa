/*
 * Static entry points for Lua. PopLuaEvent parses a JSON message, chooses an IEvent subclass by
 * its LuaEventName, attaches the Params object and hands the event to ModuleManager for dispatch.
 * The event subclass then calls the matching wrapper method on the module. GetSdkParams reads one
 * value from GameMixParam using the Cocos activity. The other methods pass straight through to
 * PlatformTool or GameTrack.
 */
package com.melrizo.bridge.message;

import android.util.Log;

import com.game.mix.sdk.utils.GameMixParam;
import com.melrizo.bridge.event.IEvent;
import com.melrizo.bridge.event.account.EventAccount;
import com.melrizo.bridge.event.account.EventAccountData;
import com.melrizo.bridge.event.game.EventGameData;
import com.melrizo.bridge.event.pay.EventIAP;
import com.melrizo.bridge.event.pay.EventIAPData;
import com.melrizo.bridge.module.ModuleManager;
import com.melrizo.bridge.tool.ActivityTool;
import com.melrizo.bridge.tool.PlatformTool;
import com.melrizo.bridge.track.GameTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * LUA事件分配器
 *
 */
public class LuaMessage {

	/**
	 * Takes the raw JSON text, for example {"LuaEventName":"IAP_PAY","Params":{...}}, which ends
	 * in an EventIAP carrying that Params object.
	 */
	public static void PopLuaEvent(final String msg) {
		Log.i("BridgeEntry", msg);
		try {
			JSONObject data = new JSONObject(msg);
            // optString returns an empty string rather than null when the key is missing, so the
            // switch cannot throw; an empty name falls to default.
            String eventName = data.optString("LuaEventName");
            // When Params is missing or is not an object, this is null, and the null is still
            // attached to the event.
            JSONObject eventParamsObj = data.optJSONObject("Params");
            IEvent eventHandle = null;
            // Each case string must exactly match a case inside the chosen event class. Otherwise
            // AttachModule finds no branch and nothing is called, even though the event was
            // dispatched.
            switch (eventName) {
                case  "ACCOUNT_LOGIN":
                	eventHandle = new EventAccount(eventName);
                	break;
                case  "ACCOUNT_LOGOUT":
                	eventHandle = new EventAccount(eventName);
                	break;
                case  "GAME_DATA_ON_ROLE_CREATE":
                	eventHandle = new EventGameData(eventName);
                	break;
                case  "GAME_DATA_ON_ENTER_GAME":
                	eventHandle = new EventGameData(eventName);
                	break;
                case  "GAME_DATA_ON_LEVEL_UP":
                	eventHandle = new EventGameData(eventName);
                	break;
                case  "IAP_PAY":
                	eventHandle = new EventIAP(eventName);
                	break;
                case  "IAP_DATA_ON_PAY_SUCCESS":
                	eventHandle = new EventIAPData(eventName);
                	break;
                case  "IAP_DATA_ON_PAY_START":
                	eventHandle = new EventIAPData(eventName);
                	break;
                case "ACCOUNT_DATA_ON_LOGIN":
                	eventHandle = new EventAccountData(eventName);
                	break;
                case "ACCOUNT_DATA_ON_REGISTER":
                	eventHandle = new EventAccountData(eventName);
                	break;
                case "GAME_DATA_ON_EXTRA":
                	eventHandle = new EventGameData(eventName);
                	break;
                case "GAME_DATA_ON_LOG":
                	eventHandle = new EventGameData(eventName);
                	break;
                case "GAME_JIGUANG_BIND":
                	eventHandle = new EventGameData(eventName);
                	break;
                default:
                    Log.i("BridgeEntry", "not defined event name "+ eventName);
                    break;
            }
            // This is reached only for names the switch does not list; such messages stop here and
            // are never dispatched.
            if(eventHandle == null){
            	Log.e("BridgeEntry", "event might have been initialized...");
            	return;
            }
            // Params must be set before dispatch, because AttachModule reads eventParams when the
            // module receives the event.
            eventHandle.setEventParams(eventParamsObj);
            ModuleManager.getInstance().dispatchEventToModule(eventHandle);

		} catch (JSONException e) {

			// Malformed JSON is only printed; nothing is dispatched and Lua gets no error back.
			e.printStackTrace();
		}
	}
	
	/**
	 * From here down, most methods return PlatformTool's or GameTrack's result unchanged, so their
	 * behavior lives in those classes; UpdateApk, ChatVerify and GetSdkParams also log their
	 * argument first.
	 */
	public static String GetDeviceUniqueSymbol(){
		return PlatformTool.GetDeviceUniqueSymbol();
	}
	
	public static void OpenUrl(String url){
		PlatformTool.OpenUrl(url);
	}
	
	public static String GetDeviceIp(){
		return PlatformTool.GetDeviceIp();
	}

	public static boolean  GetIsEmulator(){
		return PlatformTool.GetIsEmulator();
	}

	public static String GetNetworkType(){
		return PlatformTool.GetNetworkType();
	}

	public static String GetSdCardPath(){
		return PlatformTool.GetSdCardPath();
	}
	
	public static String GetElectricity(){
		return PlatformTool.GetElectricity();
	}
	
	public static String GetCommonDataByTagName(String tagName){
		return PlatformTool.GetCommonDataByTagName(tagName);
	}
	
	public static String GetMetaDataString(String tagName){
		return PlatformTool.GetMetaDataString(tagName);
	}
	
	public static int GetMetaDataInt(String tagName){
		return PlatformTool.GetMetaDataInt(tagName);
	}
	
	public static void UpdateApk(String apkUrl){
		Log.i("UpdateApk", apkUrl);
		PlatformTool.UpdateApk(apkUrl);
	}
	
	public static String GetProValue(String key){
		return PlatformTool.GetProValue(key);
	}
	
	public static String GetPaymentItems(){
		return PlatformTool.GetPaymentItems();
	}
	
	public static String GetMobileInfo(){
		return PlatformTool.GetMobileInfo();
	}

	public static String GetMacAddress(){
		return PlatformTool.GetMacAddress();
	}
	
	public static void LuaLog(String msg){
		PlatformTool.LuaLog(msg);
	}
	
	public static String GetSsDistinctId(){
		return GameTrack.GetSsDistinctId();
	}
	
	public static void GameTrack(String track){
		GameTrack.track(track);
	}
	
	public static void ChatVerify(final String msg){
		Log.i("ChatVerify", msg);
		PlatformTool.ChatVerify(msg);
	}
	
	/**
	 * Expects JSON such as {"name":"PACKAGE_ID"}, which returns GameMixParam.getPackageId for the
	 * Cocos activity; "APP_ID" returns the app id instead.
	 */
	public static String GetSdkParams(String msg){
		Log.i("game_get_sdk_params", msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optString yields an empty string when name is absent, so equals never meets null and
            // such input falls through to the default.
            String name = jsonObject.optString("name");
            if(name.equals("APP_ID")){
                // The value is fetched twice, once for the log and once for the return.
                Log.i("game_get_sdk_params", GameMixParam.getAppId(ActivityTool.getCocos2dxActivity()));
                return GameMixParam.getAppId(ActivityTool.getCocos2dxActivity());
            }
            if(name.equals("PACKAGE_ID")){
                Log.i("game_get_sdk_params", GameMixParam.getPackageId(ActivityTool.getCocos2dxActivity()));
                return GameMixParam.getPackageId(ActivityTool.getCocos2dxActivity());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
		// Any other name, a missing name or unparsable JSON all return the string "0".
		return "0";
	}
}
