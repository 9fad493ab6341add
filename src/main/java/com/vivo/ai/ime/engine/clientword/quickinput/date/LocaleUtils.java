/*
 * Reads the device region and an overseas flag from Android system properties, and maps the region
 * code to the first day of the week. getAreaShorter fetches the raw code through
 * SystemPropertyUtils. getDefaultWeekStart then compares that code with a fixed list of codes, and
 * each listed code returns Calendar.MONDAY.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

import java.util.Calendar;

public class LocaleUtils {

    public static String getAreaShorter() {
        // Returns the empty string when the property lookup fails, and the empty string matches
        // none of the region codes checked below.
        return SystemPropertyUtils.get("persist.sys.vivo.product.cust");
    }

    public static boolean isExport() {
        // Only the exact lowercase value yes counts as true. Any other value that comes back gives
        // false, including the default used when the lookup fails.
        return (ResourcesUtils.getPropertyString("ro.vivo.product.overseas", "no").equals("yes"));
    }

    /**
     * Matching is exact and case-sensitive. Each string literal is the receiver of equals, so a
     * null code simply falls through to the default. Both UK and GB are listed, and either one
     * selects Monday.
     */
    public static int getDefaultWeekStart() {
        String areaShorter = LocaleUtils.getAreaShorter();
        if ("KZ".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("RU".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("MN".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("UA".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("TR".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("UZ".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("TZ".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("ZA".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("TJ".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("KG".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("UG".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("RW".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("MA".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("KE".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("BI".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("TM".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("FR".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("CZ".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("UK".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("GB".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("GR".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("ES".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("PL".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("DE".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("IT".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("GH".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("RS".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("CI".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("CL".equals(areaShorter)) {
            return Calendar.MONDAY;
        } else if ("SA".equals(areaShorter)) {
            return Calendar.MONDAY;
        }
        // Any code not listed above, including an empty one, falls back to Sunday. To give another
        // region a Monday start, add another branch before this return.
        return Calendar.SUNDAY;
    }
}
