/* Stand-in for the channel SDK's exit listener (the SDK can't be had here). */
package com.game.mix.sdk.interfaces;

public interface GameMixExitListener {
    void onSdkExit(boolean isExit);
}
