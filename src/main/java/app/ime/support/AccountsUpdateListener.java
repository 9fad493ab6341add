/*
 * Passes each account-list change notification straight to ModuleApp.updateAccounts, with the same
 * array.
 */
package app.ime.support;

import android.accounts.Account;

import com.vivo.ai.ime.ModuleApp;

public final class AccountsUpdateListener implements com.bbk.account.base.k_2 {
    @Override
    public final void onAccountsUpdated(Account[] accounts) {
        ModuleApp.updateAccounts(accounts);
    }
}
