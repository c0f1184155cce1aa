/* Stand-in for the channel SDK's listener (the SDK can't be had here). */
package com.game.mix.sdk.interfaces;

import com.game.mix.sdk.define.bean.GameMixUserData;

public interface GameMixListener {
    void onLogin(int code, GameMixUserData userData);

    void onLogout();

    void onPay(int code, String data);
}
