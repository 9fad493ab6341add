// Stand-in for the account SDK's listener (a sign-in service that can't be had): told that the
// signed-in account changed.
package account.sdk;

public interface AccountsUpdateListener {
    void onAccountsUpdated();
}
