// Stand-in for the account SDK's version checks (a sign-in service that can't be had): no account
// app is installed here.
package lib.account.sdk.core.compat;

import android.content.Context;
import android.content.Intent;

public class AccountSdkCompat {
    /** The installed account app's version: 0, none. */
    public static int getAccountVersion() {
        return 0;
    }

    public static boolean isCompatRequired() {
        return false;
    }

    public static void addCompatFlags(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
