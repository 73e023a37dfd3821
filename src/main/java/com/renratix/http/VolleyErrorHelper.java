package com.renratix.http;

import android.content.Context;

import dradavex.com.renratix.R;

public class VolleyErrorHelper {

    /**
     * The text to show for a failed request.
     */
    public static String getMessage(Object error, Context context) {
        return context.getResources().getString(R.string.msg_generic_error);
    }
}
