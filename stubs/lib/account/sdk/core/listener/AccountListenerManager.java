// Stand-in for the account SDK's listener registry (a sign-in service that can't be had).
package lib.account.sdk.core.listener;

import java.util.concurrent.CopyOnWriteArrayList;

public class AccountListenerManager {
    private static final AccountListenerManager INSTANCE = new AccountListenerManager();
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public static AccountListenerManager getInstance() {
        return INSTANCE;
    }

    public int getListenerCount() {
        return listeners.size();
    }

    public void clear() {
        listeners.clear();
    }
}
