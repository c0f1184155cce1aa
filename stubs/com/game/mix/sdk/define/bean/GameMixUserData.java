/* Stand-in for the channel SDK's signed-in user (the SDK can't be had here). */
package com.game.mix.sdk.define.bean;

public class GameMixUserData {
    private final String account;
    private final String token;

    public GameMixUserData(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "account=" + account + ", token=" + token;
    }
}
