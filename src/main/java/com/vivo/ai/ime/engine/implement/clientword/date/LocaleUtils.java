/*
 * Answers region questions from system properties: the value of one customization property is
 * mapped to the first day of the week, and a second property decides whether the device is an
 * overseas build. getDefaultWeekStart returns a Calendar weekday constant, either Calendar.MONDAY
 * or Calendar.SUNDAY.
 */
package com.vivo.ai.ime.engine.implement.clientword.date;

import java.util.Calendar;

public class LocaleUtils {

    public static String getAreaShorter() {
        // Returns whatever SystemPropertyUtils.get yields for this key; getDefaultWeekStart
        // compares it against two-letter region codes.
        return SystemPropertyUtils.get("persist.sys.vivo.product.cust");
    }

    public static int getDefaultWeekStart() {
        // Each equals call is made on the literal, so a null value matches no code and falls
        // through to Sunday.
        String operator = getAreaShorter();
        if("KZ".equals(operator)) {
            return Calendar.MONDAY;
        } else if("RU".equals(operator)) {
            return Calendar.MONDAY;
        } else if("MN".equals(operator)) {
            return Calendar.MONDAY;
        } else if("UA".equals(operator)) {
            return Calendar.MONDAY;
        } else if("TR".equals(operator)) {
            return Calendar.MONDAY;
        } else if("UZ".equals(operator)) {
            return Calendar.MONDAY;
        } else if("TZ".equals(operator)) {
            return Calendar.MONDAY;
        } else if("ZA".equals(operator)) {
            return Calendar.MONDAY;
        } else if("TJ".equals(operator)) {
            return Calendar.MONDAY;
        } else if("KG".equals(operator)) {
            return Calendar.MONDAY;
        } else if("UG".equals(operator)) {
            return Calendar.MONDAY;
        } else if("RW".equals(operator)) {
            return Calendar.MONDAY;
        } else if("MA".equals(operator)) {
            return Calendar.MONDAY;
        } else if("KE".equals(operator)) {
            return Calendar.MONDAY;
        } else if("BI".equals(operator)) {
            return Calendar.MONDAY;
        } else if("TM".equals(operator)) {
            return Calendar.MONDAY;
        } else if("FR".equals(operator)) {
            return Calendar.MONDAY;
        } else if("CZ".equals(operator)) {
            return Calendar.MONDAY;
        } else if("UK".equals(operator)) {
            return Calendar.MONDAY;
        } else if("GB".equals(operator)) {
            return Calendar.MONDAY;
        } else if("GR".equals(operator)) {
            return Calendar.MONDAY;
        } else if("ES".equals(operator)) {
            return Calendar.MONDAY;
        } else if("PL".equals(operator)) {
            return Calendar.MONDAY;
        } else if("DE".equals(operator)) {
            return Calendar.MONDAY;
        } else if("IT".equals(operator)) {
            return Calendar.MONDAY;
        } else if("GH".equals(operator)) {
            return Calendar.MONDAY;
        } else if("RS".equals(operator)) {
            return Calendar.MONDAY;
        } else if("CI".equals(operator)) {
            return Calendar.MONDAY;
        } else if("CL".equals(operator)) {
            return Calendar.MONDAY;
        } else if("SA".equals(operator)) {
            return Calendar.MONDAY;
        }

        // Any value not listed above selects Sunday as the week start.
        return Calendar.SUNDAY;
    }

    public static boolean isExport() {
        // Only the exact string "yes" counts; an unset property comes back as "unknown" and a
        // failed lookup as "no", so both give false.
        return ResourcesUtils.getPropertyString("ro.vivo.product.overseas", "no").equals("yes");
    }

}
