/*
 * Runs the sync settings screen: account login, an auto-sync switch, a manual sync and clearing of
 * cloud data. onResume calls refreshPreferenceState, which enables the three sync controls only
 * when the user is logged in and has network permission. Clicks check permission, network and
 * model state before they start a sync, open the clear-cloud dialog or go to account login. A
 * manual sync shows a progress dialog that is dismissed on destroy or by an outside call to
 * dismissProgressDialog.
 */
package com.vivo.ai.ime.setting.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.vivo.ai.ime.setting.R$drawable;
import com.vivo.ai.ime.setting.R$string;
import com.vivo.ai.ime.setting.R$xml;
import com.vivo.ai.ime.setting.preference.AccountLoginPreference;
import com.vivo.ai.ime.setting.view.mechanicalskin.SettingCustomDialog;
import com.vivo.ai.ime.vcodeless.PluginAgent;
import com.xiaojinzi.component.anno.RouterAnno;

import lib.account.sdk.core.AccountDispatcher;
import lib.account.sdk.core.AccountLoginHelper;
import lib.account.sdk.core.OpenIdFetcher;
import account.sdk.OpenIdManager;
import lib.account.sdk.core.compat.AccountSdkCompat;
import lib.account.sdk.core.listener.AccountListenerManager;
import lib.ime.app.base.engine.core.model.ModelLoader;
import ime.core.app.base.module.api.window.ImeViewHolder;
import lib.ime.app.base.module.service.permission.PermissionHelper;
import network.NetworkUtils;
import lib.ime.app.base.setting.PrefsUtils;
import lib.ime.app.base.setting.listener.ClearCloudCallback;
import lib.ime.app.base.setting.listener.PermissionCallback;
import lib.ime.app.base.setting.listener.SyncCallback;
import lib.ime.app.base.setting.listener.SynchronousBackListener;
import lib.ime.app.base.setting.sync.SyncRecorder;
import com.vivo.ai.ime.storage.SettingsStore;
import com.vivo.ai.ime.util.Logger;
import app.util2.ToastUtils;
import lib.ime.log.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

@RouterAnno(
        host = "Setting",
        path = "SynchronousSettingActivity"
)
public class SynchronousSettingActivity extends PreferenceActivityCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private static final String TAG = "SynchronousSettingActivity";
    public static final int defaultValue = 0;
    public Context context;
    public AccountLoginPreference accountLoginPreference;
    public CheckBoxPreference autoSyncSwitch;
    public Preference immediateSyncPreference;
    public Preference clearCloudPreference;
    public SettingCustomDialog clearCloudDialog;
    public ProgressDialog progressDialog;
    public OpenIdManager accountPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for reading the clear-cloud dialog strings.
        context = getApplicationContext();
        addPreferencesFromResource(R$xml.synchronous_setting);

        showTitleLeftButton();
        setTitleLeftButtonIcon(R$drawable.ic_back);
        setTitle(getResources().getString(R$string.synchronous_setting));
        setTitleLeftButtonClickListener(new SynchronousBackListener(this));

        accountLoginPreference = (AccountLoginPreference) findPreference("accountLogin");
        autoSyncSwitch = (CheckBoxPreference) findPreference("synchronous_auto");
        immediateSyncPreference = findPreference("immediatelySyn");
        clearCloudPreference = findPreference("clearCloud");
        accountPresenter = OpenIdManager.getInstance();

        accountLoginPreference.setOnPreferenceClickListener(this);
        autoSyncSwitch.setOnPreferenceChangeListener(this);
        immediateSyncPreference.setOnPreferenceClickListener(this);
        clearCloudPreference.setOnPreferenceClickListener(this);
        // The input method window is hidden as soon as this screen is set up.
        ImeViewHolder.imeService.hideIME(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is refreshed on every resume, so returning from login or permission screens
        // updates the enabled controls.
        refreshPreferenceState();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PluginAgent.onPreferenceChange(this, preference, newValue);
        // Only the exact text "true" counts as checked here; the result is used only for the
        // auto-sync switch.
        boolean isCheck = newValue.toString().equals("true");
        if (preference == autoSyncSwitch) {
            Logger.info(TAG, "mAutoSYN = " + newValue);
            PrefsUtils.putBoolean("synchronous_auto", isCheck);
            // The "is_first_syn" entry is removed on every toggle, whether the switch is turned on
            // or off.
            SettingsStore.instance.store.remove("is_first_syn");
            if (isCheck) {
                // Turning the switch on starts a sync at once with mode 1 and no callback; turning
                // it off starts nothing.
                SyncRecorder.instance.startSync(1, null);
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PluginAgent.onPreferenceClick(this, preference);
        if (preference == accountLoginPreference) {
            // Without network permission the login is not opened; the request gets a
            // PermissionCallback for this activity instead.
            if (!PermissionHelper.permissionManager
                    .hasNetPermission()) {
                PermissionHelper.permissionManager
                        .requestNetPermission(this, new PermissionCallback(this));
            } else {
                toVivoAccount();
            }
        } else if (preference == immediateSyncPreference) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, getString(R$string.no_network_message), Toast.LENGTH_SHORT);
            } else {
                // A manual sync needs both a network and a loaded model; each missing condition
                // shows its own toast and no sync starts.
                if (!ModelLoader.modelService.isLoaded()) {
                    ToastUtils.show(this, getString(R$string.synchronous_failed_no_loaded), Toast.LENGTH_SHORT);
                } else {
                    // The progress dialog is shown before the sync with mode 2 starts, and the
                    // sync receives a SyncCallback that holds this activity.
                    showProgressDialog(R$string.synchronous_progress);
                    SyncRecorder.instance.startSync(2, new SyncCallback(this));
                }
            }
        } else if (preference == clearCloudPreference) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, getString(R$string.no_network_message), Toast.LENGTH_SHORT);
            } else {
                // The dialog is created once and then reused on later clicks.
                if (clearCloudDialog == null) {
                    clearCloudDialog = new SettingCustomDialog(this, new ClearCloudCallback(this));
                    clearCloudDialog.setTitle(context.getString(R$string.synchronous_clear_cloud));
                    clearCloudDialog.setMessage(context.getString(R$string.synchronous_dialog_content));
                    clearCloudDialog.setConfirmTitle(context.getString(R$string.synchronous_dialog_confirm));
                }
                clearCloudDialog.showDialog();
            }
        }
        return true;
    }

    /**
     * Opens account handling based on the OpenIdManager login state. A logged-in user goes to the
     * account app's main page, by the launcher action on newer account versions or through
     * AccountLoginHelper on older ones. A user who is not logged in goes through OpenIdFetcher's
     * login flow instead.
     */
    public final void toVivoAccount() {
        if (accountPresenter.isLogin()) {
            SdkLogger.info("ToVivoAccountPresenter", "toVivoAccount activity Name : " + getClass().getName());
            // Any registered account-change listeners are reset before the account page opens.
            if (AccountListenerManager.getInstance().getListenerCount() > 0) {
                SdkLogger.debug("ToVivoAccountPresenter", "account change listener size > 0");
                AccountDispatcher.getInstance().resetListeners();
            }
            // 新版账号应用直接打开账号主页
            if (AccountSdkCompat.getAccountVersion() >= 5300) {
                // The extras name this package and activity as the caller. A failed launch is
                // caught and logged, so the click does nothing.
                try {
                    Intent intent = new Intent("com.bbk.account.ACCOUNT_MAIN_LAUNCHER");
                    intent.setPackage("com.bbk.account");
                    intent.putExtra("loginpkgName", getPackageName());
                    intent.putExtra("fromDetail", getClass().getName());
                    intent.putExtra("fromcontext", toString());
                    // Extra compat flags are added to the intent only when AccountSdkCompat
                    // reports that they are needed.
                    if (AccountSdkCompat.isCompatRequired()) {
                        AccountSdkCompat.addCompatFlags(this, intent);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    SdkLogger.error("ToVivoAccountPresenter", "", e);
                }
            } else {
                AccountLoginHelper loginHelper = AccountLoginHelper.getInstance();
                if (loginHelper.isLogin()) {
                    try {
                        startActivity(new Intent("com.bbk.account.ACCOUNT_MAIN_SCREEN"));
                    } catch (Exception e) {
                        SdkLogger.error("ToVivoAccountPresenter", "", e);
                    }
                } else {
                    // On older account versions the OpenIdManager login state and
                    // AccountLoginHelper can differ; when the helper reports no login, a login is
                    // started from here.
                    loginHelper.login(getPackageName(), null, null, this);
                }
            }
        } else {
            OpenIdFetcher.getInstance().login("com.vivo.ai.ime", "login", "1", this);
        }
    }

    public final void updateLastSyncTime() {
        // A stored 0 means no sync time has been recorded, and the summary keeps its current text.
        Long time = SettingsStore.instance.getLong("last_syn_time", 0L);
        if (time == 0) {
            return;
        }
        // The time is formatted as month/day and 24-hour time, then appended to the last-sync
        // label.
        String lastSynTime = new SimpleDateFormat("MM/dd HH:mm").format(new Date(time));
        immediateSyncPreference.setSummary(getString(R$string.synchronous_last_time) + lastSynTime);
    }

    public final void refreshPreferenceState() {
        // Missing login or missing network permission each disable all three sync controls and
        // clear the last-sync summary.
        if (!accountPresenter.isLogin() || !PermissionHelper.permissionManager
                .hasNetPermission()) {
            autoSyncSwitch.setEnabled(false);
            immediateSyncPreference.setEnabled(false);
            clearCloudPreference.setEnabled(false);
            // The switch is shown unchecked while disabled; the PrefsUtils value is read again
            // once the conditions hold.
            autoSyncSwitch.setChecked(false);
            immediateSyncPreference.setSummary("");
        } else {
            autoSyncSwitch.setEnabled(true);
            immediateSyncPreference.setEnabled(true);
            clearCloudPreference.setEnabled(true);
            autoSyncSwitch.setChecked(
                    PrefsUtils.getBoolean("synchronous_auto"));
            updateLastSyncTime();
        }
        // The account preference refreshes its own display on every call, in both branches.
        accountLoginPreference.updateAccountState();
    }

    public final void showProgressDialog(int msgId) {
        // If a dialog already exists the call does nothing, so a second call does not change the
        // message or show a second dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(msgId));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        // The field is cleared so the next showProgressDialog builds a fresh dialog, and calling
        // this again is harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
