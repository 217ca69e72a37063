// Stand-in for com.nightonke:boommenu (no registry serves it): the dp-to-pixel helper.
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
