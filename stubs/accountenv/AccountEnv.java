// Stand-in for the device maker's account SDK (its sign-in service can't be had here): where
// the SDK runs; here it is never in SDK mode.
package accountenv;

public final class AccountEnv {
    private static final AccountEnv INSTANCE = new AccountEnv();

    public static AccountEnv getInstance() {
        return INSTANCE;
    }

    public boolean isSdkMode() {
        return false;
    }
}
