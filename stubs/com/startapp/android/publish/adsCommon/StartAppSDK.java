/*
 * Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ad and
 * reaches no network.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /** Would register the app with the ad service; does nothing. */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
