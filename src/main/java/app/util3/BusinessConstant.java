package app.util3;

import sysprop.SystemProperties2;

/**
 * Who the keyboard is to the AI service that it connects to: its business name and key, from the
 * system properties ime.business.name and ime.business.key (no key is built into the program).
 */
public final class BusinessConstant {
    public static final String businessName = SystemProperties2.get("ime.business.name", "ime");
    public static final String businessKey = SystemProperties2.get("ime.business.key", "");

    private BusinessConstant() {
    }
}
