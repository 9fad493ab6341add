package app.util3;

import sysprop.SystemPropertyReader;

/**
 * Who the keyboard is to the AI service that it connects to: its business name and key, from the
 * system properties ime.business.name and ime.business.key (no key is built into the program).
 */
public final class BusinessConstant {
    public static final String businessName = SystemPropertyReader.get("ime.business.name", "ime");
    public static final String businessKey = SystemPropertyReader.get("ime.business.key", "");

    private BusinessConstant() {
    }
}
