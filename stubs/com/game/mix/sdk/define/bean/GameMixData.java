/*
 * Stand-in for the channel SDK's role report (the SDK can't be had here): the fields set are
 * kept as JSON, which toString gives.
 */
package com.game.mix.sdk.define.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMixData {
    private final JSONObject fields = new JSONObject();

    protected void set(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setType(int type) { set("type", type); }
    public void setServerId(String serverId) { set("serverId", serverId); }
    public void setServerName(String serverName) { set("serverName", serverName); }
    public void setRoleId(String roleId) { set("roleId", roleId); }
    public void setRoleName(String roleName) { set("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { set("roleLevel", roleLevel); }
    public void setRoleCTime(String roleCTime) { set("roleCTime", roleCTime); }
    public void setVip(String vip) { set("vip", vip); }
    public void setBalance(String balance) { set("balance", balance); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
