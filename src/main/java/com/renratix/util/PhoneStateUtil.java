package com.renratix.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneStateUtil {

    /**
     * The value that many devices share as their ANDROID_ID, so it does not tell one device.
     */
    private static final String BUGGY_ANDROID_ID = "9774d56d682e549c";

    public static class DeviceIDException extends Exception {
        public DeviceIDException(String message) {
            super(message);
        }
    }

    /**
     * The phone's device id when it can be read, else the ANDROID_ID. The buggy ANDROID_ID that
     * many devices share counts as none, unless ignoreBuggyAndroidID is set.
     *
     * @throws DeviceIDException when neither gives a value
     */
    public static String getDeviceIdentifier(Context context, boolean ignoreBuggyAndroidID) throws DeviceIDException {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // no READ_PHONE_STATE, or the device id is not readable by apps
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!ignoreBuggyAndroidID && BUGGY_ANDROID_ID.equals(id)) {
                id = null;
            }
        }
        if (TextUtils.isEmpty(id)) {
            throw new DeviceIDException("no device identifier can be read");
        }
        return id;
    }
}
