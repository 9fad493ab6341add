// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

/** The SDK's log texts. */
public final class VBoostMessages {
    public static String tag(String name) {
        return "VBoost-" + name;
    }

    public static String errorMessage(int code) {
        switch (code) {
            case 3000: return "init in progress";
            case 3002: return "already initialized";
            case 3004: return "application is null";
            case -1: return "no boost service";
            default: return "error " + code;
        }
    }
}
