/* Stand-in for the channel SDK's order (the SDK can't be had here): a role's fields and the order's. */
package com.game.mix.sdk.define.bean;

public class GameMixPayData extends GameMixData {
    public void setAppName(String appName) { set("appName", appName); }
    public void setExtension(String extension) { set("extension", extension); }
    public void setGoodsName(String goodsName) { set("goodsName", goodsName); }
    public void setOrderId(String orderId) { set("orderId", orderId); }
    public void setMoney(String money) { set("money", money); }
}
