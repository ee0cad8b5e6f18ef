/*
 * Stand-in for the StartApp ad SDK's banner, an ad service that is not rebuilt here: a plain
 * view that shows no ad and so measures 0 high.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
