// Stand-in for the account SDK's listener dispatcher (a sign-in service that can't be had): drops
// the account listeners that the SDK holds.
package lib.account.sdk.core;

import lib.account.sdk.core.listener.AccountListenerManager;

public class AccountDispatcher {
    private static final AccountDispatcher INSTANCE = new AccountDispatcher();

    public static AccountDispatcher getInstance() {
        return INSTANCE;
    }

    public void resetListeners() {
        AccountListenerManager.getInstance().clear();
    }
}
