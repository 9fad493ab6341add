/*
 * Shows a settings row with two landscape keyboard layout choices, stand and separate, and keeps
 * them in step with the boolean stored under "separateKBSwitch", where true means separate. When
 * the row is bound, onBindVivoHolder looks up the check boxes, option layouts, images and summary,
 * makes both option layouts clickable through this object, and ends by calling refreshState. A tap
 * on either layout writes the flag and calls refreshState again, which checks exactly one box and
 * has announceState rewrite both accessibility descriptions. The stored flag is the only source of
 * state: the check boxes are redrawn from it and never read back.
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

import com.vivo.ai.ime.setting.R$id;
import com.vivo.ai.ime.setting.R$string;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.util2.DeviceUtils;
import app.util2.DensityUtils;
import ime.core.base.support.engine.api.accessibility.AiClient;
import lib.ime.app.base.setting.SpUtils;

public class KeyboardLandPreference extends Preference implements View.OnClickListener {

    /**
     * Context passed to whichever constructor ran; onBindVivoHolder reads the summary strings
     * through it, while announceState goes through getContext() instead.
     */
    public Context context;
    /**
     * Checked by refreshState when the separate flag is true. Like the other view fields, it stays
     * null until onBindVivoHolder runs.
     */
    public CompoundButton raiseCheckBox;
    public LinearLayout separateLayout;
    public CompoundButton standCheckBox;
    public LinearLayout standLayout;
    public TextView summaryView;
    public ImageView raiseImage;
    public ImageView standImage;

    public KeyboardLandPreference(Context context) {
        super(context);
        this.context = context;
    }

    public KeyboardLandPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public KeyboardLandPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public KeyboardLandPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
    }

    // Updates the accessibility descriptions of both layout options.
    public final void announceState(boolean standSelected) {
        String selectHint = getContext().getString(R$string.accessibility_select);
        String selectedText = getContext().getString(R$string.accessibility_selected);
        String unselectedText = getContext().getString(R$string.accessibility_unselected);
        String standText = getContext().getString(R$string.keyboard_land_stand);
        String separateText = getContext().getString(R$string.keyboard_land_separate);
        // Whichever option is current gets the selected word before its name and the other gets
        // the unselected word, so the two descriptions never both claim selection; both share the
        // same select hint.
        if (standSelected) {
            AiClient standClient = AiClient.instance;
            standClient.getAccessibilityHelper().describe(selectedText + " " + standText, selectHint).applyTo(this.standLayout, null);
            AiClient separateClient = AiClient.instance;
            separateClient.getAccessibilityHelper().describe(unselectedText + " " + separateText, selectHint).applyTo(this.separateLayout, null);
            return;
        }
        AiClient standClient = AiClient.instance;
        standClient.getAccessibilityHelper().describe(unselectedText + " " + standText, selectHint).applyTo(this.standLayout, null);
        AiClient separateClient = AiClient.instance;
        separateClient.getAccessibilityHelper().describe(selectedText + " " + separateText, selectHint).applyTo(this.separateLayout, null);
    }

    public final void refreshState() {
        // Before the first bind both boxes are null, so a call at that point changes nothing and
        // announces nothing.
        if (!(this.standCheckBox == null || this.raiseCheckBox == null)) {
            // The flag is read on each call, so a value written elsewhere shows up on the next
            // refresh.
            if (SpUtils.getBoolean("separateKBSwitch")) {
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
        View standLayoutView = view.findViewById(R$id.kb_land_stand);
        this.standLayout = (LinearLayout) standLayoutView;
        View separateLayoutView = view.findViewById(R$id.kb_land_separate);
        this.separateLayout = (LinearLayout) separateLayoutView;
        View standImageView = view.findViewById(R$id.stand_image_view);
        this.standImage = (ImageView) standImageView;
        View raiseImageView = view.findViewById(R$id.raise_image_view);
        this.raiseImage = (ImageView) raiseImageView;
        if (DeviceUtils.isPad()) {
            ImageView raiseImg = this.raiseImage;
            DeviceUtils.setVisible(raiseImg, 0);
            ImageView standImg = this.standImage;
            DeviceUtils.setVisible(standImg, 0);
        }
        LinearLayout standGroup = this.standLayout;
        // Both option layouts send taps to onClick here, which tells them apart by view id; the
        // check boxes themselves get no listener in this method.
        standGroup.setOnClickListener(this);
        LinearLayout separateGroup = this.separateLayout;
        separateGroup.setOnClickListener(this);
        View summaryTextView = view.findViewById(R$id.kb_setting_summy);
        this.summaryView = (TextView) summaryTextView;
        // Fold screens get a different summary string; the padding is cleared afterwards in either
        // case.
        if (DensityUtils.isFoldScreen()) {
            TextView summary = this.summaryView;
            summary.setText(this.context.getString(R$string.keyboard_layout_fold_summary));
        } else {
            TextView summary = this.summaryView;
            summary.setText(this.context.getString(R$string.keyboard_layout_summary));
        }
        TextView summary = this.summaryView;
        summary.setPadding(0, 0, 0, 0);
        // Runs last because announceState needs both option layouts, and the guard needs both
        // check boxes, already looked up.
        refreshState();
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        // Only the two option ids change the flag, and tapping the option already selected just
        // rewrites the same value; any other view still reaches refreshState, which redraws from
        // the unchanged stored value.
        if (id == R$id.kb_land_stand) {
            SpUtils.putBoolean("separateKBSwitch", false);
        } else if (id == R$id.kb_land_separate) {
            SpUtils.putBoolean("separateKBSwitch", true);
        }
        refreshState();
    }
}
