// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// account app's abilities; a stock device has no account app, so it offers neither channel.
package accountenv;

public final class AccountVersion {
    private AccountVersion() {
    }

    public static boolean supportsAidl() {
        return false;
    }

    public static boolean supportsPassport() {
        return false;
    }
}
