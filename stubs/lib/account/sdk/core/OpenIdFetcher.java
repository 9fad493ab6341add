// Stand-in for the account SDK's open id fetcher (a sign-in service that can't be had): a sign-in
// request that nothing answers.
package lib.account.sdk.core;

import android.app.Activity;

public class OpenIdFetcher {
    private static final OpenIdFetcher INSTANCE = new OpenIdFetcher();

    public static OpenIdFetcher getInstance() {
        return INSTANCE;
    }

    public void login(String packageName, String from, String flag, Activity activity) {
    }
}
