// Stand-in for the account SDK's open id manager (a sign-in service that can't be had): no account
// can sign in here, so it answers signed out; listeners are kept and never told of a change.
package account.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

public class OpenIdManager {
    private static final OpenIdManager INSTANCE = new OpenIdManager();
    private final CopyOnWriteArrayList<AccountsUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static OpenIdManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void registBBKAccountsUpdateListener(AccountsUpdateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener listener) {
        listeners.remove(listener);
    }

    public int getListenerCount() {
        return listeners.size();
    }
}
