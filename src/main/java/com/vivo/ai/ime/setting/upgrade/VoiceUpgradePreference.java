/*
 * Settings row for the voice offline package. It shows the package's display name or a
 * not-downloaded message, and sends taps on its layout to VoiceClickListener. The package info is
 * fetched from VoiceUpgradeHolder.voiceService when the preference is constructed.
 * updateFlagVisibility shows the version flag only when asked to and when the layout is fully
 * opaque. The stored enabled value is applied again each time the view is created.
 */
package com.vivo.ai.ime.setting.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ai.ime.setting.R;

import lib.ime.app.base.module.api.voice.VoiceUpgradeHolder;
import lib.ime.app.base.module.api.voice.VoiceOfflineInfo;
import lib.ime.app.base.setting.upgrade.VoiceClickListener;

/**
 * desc  : 语音离线包升级
 */
public class VoiceUpgradePreference extends Preference {

    /**
     * Re-applied through setEnabled in onCreateView, so a state set before the view exists takes
     * effect once it is created.
     */
    public boolean enabled;
    public TextView versionName;
    public LinearLayout upgradeLayout;
    public ImageView versionFlag;
    public OnUpgradeClickListener clickListener;

    /**
     * Taken once at construction; onCreateView checks its downloadState but fetches the display
     * name again from the service.
     */
    public final VoiceOfflineInfo voiceInfo = VoiceUpgradeHolder.voiceService.getVoiceOfflineInfo();

    public VoiceUpgradePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceUpgradePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateFlagVisibility(boolean show){
        if(versionFlag != null){
            // Any alpha other than exactly 1, such as 0.5 for a dimmed layout, hides the flag even
            // when show is true. INVISIBLE keeps its space. upgradeLayout is set in onCreateView
            // together with versionFlag.
            if(!show || upgradeLayout.getAlpha() != 1){
                versionFlag.setVisibility(View.INVISIBLE);
            } else {
                versionFlag.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.preference_voice_upgrade, parent, false);
        upgradeLayout = rootView.findViewById(R.id.voice_upgrade_layout);
        versionFlag = rootView.findViewById(R.id.voice_update_version_flag);
        versionName = rootView.findViewById(R.id.voice_update_version_name);

        // A downloadState above 0 counts as downloaded; 0 or less shows the not-downloaded string
        // from the ui module's resources.
        if (voiceInfo.downloadState > 0) {
            versionName.setText(VoiceUpgradeHolder.voiceService.getVoiceOfflineInfo().displayName);
        } else {
            versionName.setText(getContext().getResources().getString(com.vivo.ai.ime.ui.R.string.voice_offline_pkg_not_download));
        }

        upgradeLayout.setOnClickListener(new VoiceClickListener(this));

        //更新上次设置的状态
        setEnabled(enabled);

        return rootView;
    }

    /**
     * Only stores the listener; the interface declares no methods.
     */
    public void setVoiceUpgradeOnClickListener(OnUpgradeClickListener listener) {
        clickListener = listener;
    }

    public interface OnUpgradeClickListener {
    }

}
