// Stand-in for the account manager of the maker's account SDK (a sign-in service that can't be had):
// no account can sign in here, so it always answers signed out.
package com.bbk.account.base;

import android.app.Activity;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    /** The account manager. */
    public static e_2 a() {
        return INSTANCE;
    }

    /** Whether an account is signed in: never. */
    public boolean c() {
        return false;
    }

    /** Opens the signed-in account's page: there is none, so nothing opens. */
    public static void d(Activity activity) {
    }
}
