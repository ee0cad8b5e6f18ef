/*
 * Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ad and
 * reaches no network.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /** Would show an ad as a screen is left; does nothing. */
    public static void onBackPressed(Context context) {
    }
}
