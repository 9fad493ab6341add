// Stand-in for the reporting SDK's test switches (the maker's SDK can't be had): the sensitive-log
// test mode is a system property, "ime.report.sensitive_test", off unless set to true.
package com.vivo.vcode.tests;

public final class TestUtil {
    private TestUtil() {
    }

    public static boolean isLogSensitiveTestMode() {
        return Boolean.getBoolean("ime.report.sensitive_test");
    }
}
