// Stand-in for the account SDK's sign-in helper (a sign-in service that can't be had): signed out,
// and a sign-in request that nothing answers.
package lib.account.sdk.core;

import android.app.Activity;

public class AccountLoginHelper {
    private static final AccountLoginHelper INSTANCE = new AccountLoginHelper();

    public static AccountLoginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void login(String packageName, String from, String flag, Activity activity) {
    }
}
