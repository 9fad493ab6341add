// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// account-change manager reached through the account app's AIDL service.
package aidl;

import accountchange.AccountChangeManager;

public class AccountChangeAidlManager implements AccountChangeManager {
    public static AccountChangeAidlManager sInstance;

    public static synchronized AccountChangeAidlManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountChangeAidlManager();
        }
        return sInstance;
    }
}
