/*
 * Returns the device's current hour, 00 to 23 in the default time zone, always in ASCII digits.
 */
package com.example.dibage.accountb.jierudata;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * 当前的小时，"HH"
     */
    public static String getTime() {
        return new SimpleDateFormat("HH", Locale.US).format(new Date());
    }
}
