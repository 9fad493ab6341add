/*
 * Shows a settings row with two keyboard mode choices, stand and raise, backed by the boolean
 * stored under "openBottomToolbar", where true means raise. Binding looks up the check boxes,
 * option layouts and preview images, picks fold or regular preview drawables, sends taps on both
 * layouts to onClick, and ends with refreshState. The raiseUnsupported field overrides the stored
 * flag: while it is true the row shows stand, taps on stand change nothing, and taps on raise only
 * show a message. Otherwise a tap writes the flag, and refreshState checks one box and updates
 * both accessibility descriptions through announceState.
 */
package com.vivo.ai.ime.setting.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;

import com.vivo.ai.ime.setting.R$drawable;
import com.vivo.ai.ime.setting.R$id;
import com.vivo.ai.ime.setting.R$string;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.util2.DeviceUtils;
import app.util2.DensityUtils;
import app.util2.ToastUtils;
import ime.core.base.support.engine.api.accessibility.AiClient;
import lib.ime.app.base.setting.SpUtils;

public class KeyboardModePreference extends Preference implements View.OnClickListener {

    /**
     * Context passed to whichever constructor ran; binding loads the preview drawables and onClick
     * shows its message through it.
     */
    public Context context;
    public CompoundButton raiseCheckBox;
    public LinearLayout raiseLayout;
    public TextView summaryView;
    /**
     * Read through booleanValue() in refreshState and onClick; when true, raise can be neither
     * shown as selected nor chosen, whatever the stored flag says.
     */
    public Boolean raiseUnsupported;
    public ImageView raiseImage;
    public ImageView standImage;
    public CompoundButton standCheckBox;
    public LinearLayout standLayout;

    public KeyboardModePreference(Context context) {
        super(context);
        this.context = context;
    }

    public KeyboardModePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public KeyboardModePreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public KeyboardModePreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
    }

    // Updates the accessibility descriptions of both mode options.
    public final void announceState(boolean standSelected) {
        String selectHint = getContext().getString(R$string.accessibility_select);
        String selectedText = getContext().getString(R$string.accessibility_selected);
        String unselectedText = getContext().getString(R$string.accessibility_unselected);
        String raiseText = getContext().getString(R$string.keyboard_mode_raise);
        String standText = getContext().getString(R$string.keyboard_mode_stand);
        // The current option gets the selected word before its name and the other gets the
        // unselected word, so at most one description ever claims selection; both use the same
        // select hint.
        if (standSelected) {
            AiClient standClient = AiClient.instance;
            standClient.getAccessibilityHelper().describe(selectedText + " " + standText, selectHint).applyTo(this.standLayout, null);
            AiClient raiseClient = AiClient.instance;
            raiseClient.getAccessibilityHelper().describe(unselectedText + " " + raiseText, selectHint).applyTo(this.raiseLayout, null);
            return;
        }
        AiClient standClient = AiClient.instance;
        standClient.getAccessibilityHelper().describe(unselectedText + " " + standText, selectHint).applyTo(this.standLayout, null);
        AiClient raiseClient = AiClient.instance;
        raiseClient.getAccessibilityHelper().describe(selectedText + " " + raiseText, selectHint).applyTo(this.raiseLayout, null);
    }

    public final void refreshState() {
        // Both boxes are null until the first bind, so a call before then does nothing.
        if (!(this.standCheckBox == null || this.raiseCheckBox == null)) {
            // Raise shows only when the stored flag is true and raiseUnsupported is false; for
            // example flag true with raiseUnsupported true falls through to stand, and the stored
            // flag itself is left as true.
            if (SpUtils.getBoolean("openBottomToolbar") && !this.raiseUnsupported.booleanValue()) {
                CompoundButton standBox = this.standCheckBox;
                standBox.setChecked(false);
                CompoundButton raiseBox = this.raiseCheckBox;
                raiseBox.setChecked(true);
                announceState(false);
                return;
            }
            CompoundButton standBox = this.standCheckBox;
            standBox.setChecked(true);
            CompoundButton raiseBox = this.raiseCheckBox;
            raiseBox.setChecked(false);
            announceState(true);
        }
    }

    @Override
    public void onBindVivoHolder(View view) {
        super.onBindVivoHolder(view);
        View standBoxView = view.findViewById(R$id.stand_check_box_R);
        this.standCheckBox = (CompoundButton) standBoxView;
        View raiseBoxView = view.findViewById(R$id.raise_check_box_R);
        this.raiseCheckBox = (CompoundButton) raiseBoxView;
        CompoundButton standBox = this.standCheckBox;
        standBox.setVisibility(0);
        CompoundButton raiseBox = this.raiseCheckBox;
        raiseBox.setVisibility(0);
        View standLayoutView = view.findViewById(R$id.kb_mode_stand);
        this.standLayout = (LinearLayout) standLayoutView;
        View raiseLayoutView = view.findViewById(R$id.kb_style_raise);
        this.raiseLayout = (LinearLayout) raiseLayoutView;
        View raiseImageView = view.findViewById(R$id.raise_image_view);
        this.raiseImage = (ImageView) raiseImageView;
        View standImageView = view.findViewById(R$id.stand_image_view);
        this.standImage = (ImageView) standImageView;
        if (DeviceUtils.isPad()) {
            ImageView raiseImg = this.raiseImage;
            DeviceUtils.setVisible(raiseImg, 0);
            ImageView standImg = this.standImage;
            DeviceUtils.setVisible(standImg, 0);
        }
        LinearLayout standGroup = this.standLayout;
        // Taps on either option layout land in onClick, which tells them apart by view id.
        standGroup.setOnClickListener(this);
        LinearLayout raiseGroup = this.raiseLayout;
        raiseGroup.setOnClickListener(this);
        View summaryTextView = view.findViewById(R$id.kb_setting_summy);
        this.summaryView = (TextView) summaryTextView;
        // Fold devices get the fold variants of both preview drawables. Unlike the landscape row,
        // this method sets no summary text and only clears its padding.
        if (DensityUtils.isFoldDevice(this.context)) {
            ImageView standImg = this.standImage;
            standImg.setImageDrawable(this.context.getDrawable(R$drawable.kb_fold_mode_stand));
            ImageView raiseImg = this.raiseImage;
            raiseImg.setImageDrawable(this.context.getDrawable(R$drawable.kb_fold_mode_raise));
        } else {
            ImageView standImg = this.standImage;
            standImg.setImageDrawable(this.context.getDrawable(R$drawable.kb_mode_stand));
            ImageView raiseImg = this.raiseImage;
            raiseImg.setImageDrawable(this.context.getDrawable(R$drawable.kb_mode_raise));
        }
        TextView summary = this.summaryView;
        summary.setPadding(0, 0, 0, 0);
        // Runs last because it needs both check boxes and, through announceState, both option
        // layouts already looked up.
        refreshState();
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R$id.kb_mode_stand) {
            // With raise unsupported the row already shows stand, so a stand tap returns with no
            // write and no refresh.
            if (this.raiseUnsupported.booleanValue()) {
                return;
            }
            SpUtils.putBoolean("openBottomToolbar", false);
        } else if (id == R$id.kb_style_raise) {
            if (this.raiseUnsupported.booleanValue()) {
                // A raise tap that cannot be honoured shows the not-supported message and leaves
                // the stored flag and the check boxes as they are.
                ToastUtils.showToast(this.context, R$string.raise_mode_not_supported, 0);
                return;
            }
            SpUtils.putBoolean("openBottomToolbar", true);
        }
        // Taps on any other id also land here and simply redraw from the stored value.
        refreshState();
    }
}
