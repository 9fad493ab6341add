/*
 * Shows the double-pinyin scheme settings from XML, with a back button that finishes the activity.
 * When it is opened with the SETTING_FROM_KEYBOARD extra set to true, it records in both
 * PrefsUtils and SettingsStore that the scheme setting has been visited. It binds accessibility
 * text to the back button and, on destroy, closes any dialog still held by DialogHolder.
 */
package com.vivo.ai.ime.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vivo.ai.ime.setting.R;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.util2.AppLogger;
import lib.ime.app.base.module.service.accessibility.AccessibilityHelper;
import lib.ime.app.base.setting.PrefsUtils;
import lib.ime.app.base.setting.accessibility.AccessibilityDelegate;
import ui.dialog.DialogHolder;
import com.vivo.ai.ime.storage.SettingsStore;

public class ShuangpinSchemeSettingActivity extends PreferenceActivityCompat {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.activity_shuangpin_scheme_setting);
        showTitleLeftButton();
        setTitleLeftButtonIcon(2);
        setTitle(getResources().getString(R.string.shuangpin_input_setting));
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                ShuangpinSchemeSettingActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to false, so launches from other places record nothing.
            boolean fromKeyboard = intent.getBooleanExtra("SETTING_FROM_KEYBOARD",false);
            if (fromKeyboard) {
                // The same fact is written to two stores, as an int flag of 1 in PrefsUtils and as
                // a boolean in SettingsStore.
                PrefsUtils.putInt("hasSetShuangpinSchemeSetting", 1);
                SettingsStore.instance.store.putBoolean("K_HAS_SET_SHUANGPIN_SCHEME_SETTING", true);
            }
        }

        final String closeMessage = getString(R.string.accessibility_back);
        String backMessage = getString(R.string.accessibility_pre_page);
        Button backBt = getTitleLeftButton();
        // Binds the close and previous-page messages to the back button through an
        // AccessibilityDelegate.
        AppLogger.wrapAccessibility(AccessibilityHelper.instance, closeMessage, backMessage)
                .bind(backBt, new AccessibilityDelegate(backBt));
    }

    @Override
    public void onDestroy() {
        // DialogHolder.alertDialog is static, so any dialog still held there is dismissed before
        // this screen is destroyed.
        if (DialogHolder.alertDialog != null) {
            DialogHolder.alertDialog.dismiss();
        }
        super.onDestroy();
    }
}
