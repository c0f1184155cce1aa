/*
 * Bridges the Cocos2d-x game's Lua layer to GameMixSdk for login, logout, payment, role reporting
 * and exit. Requests arrive as JSONObject calls on the wrapper methods, which build SDK beans and
 * post the SDK calls to the activity's UI thread. Results come back only through the listener
 * registered in onCreate, which forwards them to Lua via JavaMessage.CallLuaGL events such as
 * OnLoginSuccess, SdkLoginOut and OnPaySuccess. Because of that, onCreate has to have run before
 * login or pay results can reach the game.
 */
package plugin;

import android.util.Log;

import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.define.bean.GameMixUserData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.melrizo.bridge.message.JavaMessage;
import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.tool.ActivityTool;
import com.melrizo.bridge.tool.PlatformTool;
import com.melrizo.bridge.wrapper.IWrapperAccount;
import com.melrizo.bridge.wrapper.IWrapperGameData;
import com.melrizo.bridge.wrapper.IWrapperIAP;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Srtt extends IModule implements IWrapperAccount, IWrapperIAP,
        IWrapperGameData {

     /**
      * Set once the SDK is created and the listener is registered, so that repeated onCreate calls
      * do nothing.
      */
     private boolean isInit = false;

    public Srtt(String name) {
        super(name);
    }

    public void onCreate() {
        Log.i("xf_game", "onCreate");
        if (!isInit) {
            // The SDK is created with the Cocos2d-x activity in landscape mode before the listener
            // is attached, and both happen at most once.
            GameMixSdk.getInstance().onCreate(ActivityTool.getCocos2dxActivity(), GameMixSdk.LANDSCAPE);
            //设置游戏的监听回调
            GameMixSdk.getInstance().setGameMixListener(new GameMixListener() {

                @Override
                public void onLogin(int code, GameMixUserData gameMixUserData) {
                    // Codes other than Success and Failed are ignored, so Lua gets no event for
                    // them.
                    if (code == GameMixSdk.Success) {

                        // On a JSONException the half-built object is still sent, so Lua may
                        // receive it without token.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.putOpt("account", gameMixUserData.getAccount());
                            obj.putOpt("token", gameMixUserData.getToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JavaMessage.CallLuaGL("OnLoginSuccess", obj.toString());
                        Log.i("GameMixSdk", "登录成功：" + gameMixUserData.toString());
                    } else if (code == GameMixSdk.Failed) {
                        //登录失败时登出并重新弹出登录页面
                        Srtt.this.logout(new JSONObject());
                        // logout and login each post a Runnable to the UI thread in this order, so
                        // the SDK logs out before the login page is shown again.
                        Srtt.this.login(new JSONObject());
                        Log.i("GameMixSdk", "登录失败");
                    }
                }

                @Override
                public void onLogout() {
                    //通知游戏层SDK已登出
                    JavaMessage.CallLuaGL("SdkLoginOut", "");
                    Log.i("GameMixSdk", "SDK登出");
                }

                /**
                 * 支付回调
                 * @param code 支付结果
                 * @param data 订单信息
                 */
                @Override
                public void onPay(int code, String data) {
                    if (code == GameMixSdk.Success) {
                        // The order data string from the SDK is passed to Lua as it is, without
                        // parsing.
                        JavaMessage.CallLuaGL("OnPaySuccess", data);
                        Log.i("GameMixSdk", "支付成功：" + data);
                    } else if (code == GameMixSdk.Failed) {
                        //支付失败
                        JavaMessage.CallLuaGL("HideLoadingView");
                        Log.i("GameMixSdk", "支付失败");
                    }
                }
            });
            isInit = true;
        }
    }

    @Override
    public void login(JSONObject json) {
        Log.i("xf_game", "login");
        ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK UI calls go through runOnUiThread because the wrapper methods can be called
                // from the game thread.
                GameMixSdk.getInstance().login();
            }
        });

    }

    @Override
    public void logout(JSONObject json) {
        ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().logout();
            }
        });
    }

    @Override
    public void pay(JSONObject json) {
        // The loading view is hidden before the SDK is called, so it is already gone when onPay
        // reports.
        JavaMessage.CallLuaGL("HideLoadingView");
        Log.i("xf_game", json.toString());
        // The first 10 digits of the millisecond clock are the whole seconds; for example
        // 1234567890123 becomes "1234567890".
        String seconds = String.valueOf(new Date().getTime()).substring(0, 10);
        String vip = json.optString("vip");
        String cpOrderId = json.optString("extern");  ///"cpOrderId" : string 类型
        // The order id sent to the SDK is the game's "extern" id with that seconds suffix, e.g.
        // "A1" + "1234567890" = "A11234567890", so repeated purchases with the same extern id get
        // distinct order ids.
        String orderId = cpOrderId+seconds;
        // Converts whole yuan to fen, e.g. "6" gives "600"; a missing or non-integer "money" makes
        // parseInt throw NumberFormatException before anything is sent to the SDK.
        String money = ""+100*Integer.parseInt(json.optString("money"));
        String roleId = json.optString("pid");
        String roleName = json.optString("pname");
        String serverId = json.optString("sid");
        String serverName = json.optString("sname");
        String roleLevel = json.optString("level");
        String goodsName = json.optString("GoodsName");
        String balance = json.optString("balance");
        // Final so the UI-thread Runnable can capture it.
        final GameMixPayData paymentBean = new GameMixPayData();
        paymentBean.setAppName("霸刀传世");
        // The raw "extern" id goes into the extension, while the suffixed id is used as the order
        // id.
        paymentBean.setExtension(cpOrderId);  ///"cpOrderId" : string 类型
        paymentBean.setGoodsName(goodsName);
        paymentBean.setServerName(serverName);
        paymentBean.setServerId(serverId);
        paymentBean.setRoleName(roleName);
        paymentBean.setRoleId(roleId);
        paymentBean.setRoleLevel(roleLevel);
        paymentBean.setOrderId(orderId);
        paymentBean.setMoney(money);  //单位分
        paymentBean.setVip(vip);
        paymentBean.setBalance(balance);
        ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().pay(paymentBean);
            }
        });
    }

    @Override
    public void onLogData(JSONObject json) {
    }

    @Override
    public void onRoleCreate(JSONObject json) {
        UserInfo("onRoleCreate", json);
        Log.i("xf_game", "onRoleCreate:" + json.toString());
    }

    @Override
    public void onEnterGame(JSONObject json) {
        UserInfo("onEnterGame", json);
        Log.i("xf_game", "onEnterGame:" + json.toString());
    }

    @Override
    public void onLevelUp(JSONObject json) {
        UserInfo("onLevelUp", json);
        Log.i("xf_game", "onLevelUp:" + json.toString());
    }

    /**
     * Copies role fields from the game JSON into a GameMixData report whose type is chosen from
     * what. Missing keys become empty strings through optString, and an unknown what leaves the
     * type unset.
     */
    public void UserInfo(final String what, JSONObject json) {

        String serverId = json.optString("sid");
        String serverName = json.optString("sname");
        String roleId = json.optString("pid");
        String roleName = json.optString("pname");
        String roleLevel = json.optString("level");
        String roleCTime  = json.optString("ctime");
        String balance = json.optString("balance");
        String vip = json.optString("vip");
        final GameMixData userInfo = new GameMixData();
        if(what.equals("onRoleCreate")){
            userInfo.setType(GameMixSdk.CREATE_ROLE);
        }else if(what.equals("onEnterGame")){
            userInfo.setType(GameMixSdk.ENTER_GAME);
        }else if(what.equals("onLevelUp")){
            userInfo.setType(GameMixSdk.LEVEL_UP);
        }
        userInfo.setServerId(serverId);
        userInfo.setServerName(serverName);
        userInfo.setRoleId(roleId);
        userInfo.setRoleName(roleName);
        userInfo.setRoleLevel(roleLevel);
        userInfo.setRoleCTime(roleCTime);
        userInfo.setVip(vip);
        userInfo.setBalance(balance);
        ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The report is sent on the UI thread, like the other SDK calls.
                GameMixSdk.getInstance().report(userInfo);
            }
        });
    }

    @Override
    public void onExtra(JSONObject json) {
        Log.i("xf_game", "onExtra:" + json.toString());
        String type = json.optString("type");
        String data = json.optString("data");

        // type picks the action and data is its argument; unknown types do nothing.
        if ("copy_qq".equals(type)) {
            PlatformTool.copy(data);
        } else if ("add_qq".equals(type)) {
            PlatformTool.joinQQGroup(data);
        } else if ("quanxian".equals(type)) {
        } else if ("official_pay".equals(type)) {
        }
    }

    public void Exit() {
        // Closing is left to the SDK's exit flow.
        GameMixSdk.getInstance().exit(new GameMixExitListener() {
            @Override
            public void onSdkExit(boolean isExit) {
                // The process is torn down whatever isExit reports: the engine is terminated, the
                // activity finished and the JVM exited.
                Cocos2dxHelper.terminateProcess();
                ActivityTool.getCocos2dxActivity().finish();
                System.exit(0);
            }
        });
    }

    @Override
    public void onJiGuang(JSONObject json) {
    }
}
