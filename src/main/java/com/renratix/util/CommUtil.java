package com.renratix.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommUtil {

    /**
     * The screen's metrics as the context's resources give them.
     */
    public static DisplayMetrics getDM(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
