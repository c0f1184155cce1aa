/* Stand-in for the channel SDK's params (the SDK can't be had here): read from the manifest's meta-data. */
package com.game.mix.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GameMixParam {
    public static String getAppId(Context context) {
        return metaData(context, "GAMEMIX_APP_ID");
    }

    public static String getPackageId(Context context) {
        return metaData(context, "GAMEMIX_PACKAGE_ID");
    }

    private static String metaData(Context context, String name) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
