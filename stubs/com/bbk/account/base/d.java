// Stand-in for the sign-in helper of the maker's account SDK (a sign-in service that can't be had):
// signed out, no open id, and a sign-in request that nothing answers.
package com.bbk.account.base;

import android.app.Activity;

public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    /** The signed-in account's open id: none. */
    public String d() {
        return null;
    }

    /** Asks for the sign-in page for the given package and source; no sign-in service is here. */
    public void e(String packageName, String from, String flag, Activity activity) {
    }
}
