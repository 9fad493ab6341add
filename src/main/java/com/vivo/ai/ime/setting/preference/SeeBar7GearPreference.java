/*
 * Binds a seven-step gear seek bar that sets handwriting stroke thickness, stored as an int under
 * "handwritingThickness" counting from 1. On bind it finds the seek bar inside its container,
 * labels both ends with the letter A at 20sp and 24sp, sets seven ticks, registers itself as the
 * change listener, and moves the bar to the stored level. Of the three callbacks only c reports
 * anything: it passes the current level plus one to the preference change listener, and this class
 * writes nothing back itself.
 */
package com.vivo.ai.ime.setting.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;

import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.vivo.ai.ime.setting.R$id;

import app.ime.support.LogHelper;
import lib.app.base.core.env.global.AppEnv;
import app.util2.DensityUtils;
import app.util2.ViewLayoutUtils;
import lib.ime.app.base.setting.SpUtils;

public class SeeBar7GearPreference extends Preference implements VGearSeekbarCompat.c_2 {
    public static final String TAG = SeeBar7GearPreference.class.getSimpleName();
    /**
     * Null until bound; c reads it, and c can only fire after onBindVivoHolder has registered this
     * object on the bar.
     */
    public VGearSeekbarCompat seekBar;

    public SeeBar7GearPreference(Context context) {
        super(context);
    }

    public SeeBar7GearPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SeeBar7GearPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SeeBar7GearPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindVivoHolder(View view) {
        super.onBindVivoHolder(view);
        View containerView = view.findViewById(R$id.pen_thinkness_seekbar);
        LinearLayout linearLayout = (LinearLayout) containerView;
        VGearSeekbarCompat gearSeekbar = (VGearSeekbarCompat) linearLayout.findViewById(R$id.seekbar_size_set);
        this.seekBar = gearSeekbar;
        gearSeekbar.c(false);
        VGearSeekbarCompat boundSeekbar = this.seekBar;
        boundSeekbar.a(true);
        TextView startLabel = (TextView) linearLayout.findViewById(R$id.starPre);
        TextView endLabel = (TextView) linearLayout.findViewById(R$id.endPre);
        startLabel.setText("A");
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so both end labels scale with the user's font size
        // setting.
        startLabel.setTextSize(2, 20.0f);
        endLabel.setText("A");
        endLabel.setTextSize(2, 24.0f);
        VGearSeekbarCompat tickSeekbar = this.seekBar;
        if (tickSeekbar != null) {
            tickSeekbar.setTickCount(7);
            tickSeekbar.setOnSeekBarChangeListener(this);
            tickSeekbar.setTag(this);
            // Side margins are 2dp on tablets and 8dp elsewhere, converted to pixels for the
            // current density and applied to left and right only.
            int margin = DensityUtils.dp2px(getContext(), AppEnv.isTablet(getContext()) ? 2.0f : 8.0f);
            ViewLayoutUtils.setMargins(tickSeekbar, margin, 0, margin, 0);
        }
        int thickness = SpUtils.getInt("handwritingThickness");
        LogHelper.logValue("onBindVivoHolder range = ", thickness, TAG);
        VGearSeekbarCompat levelSeekbar = this.seekBar;
        // The stored thickness is 1-based, tick levels are 0-based.
        levelSeekbar.setCurrentTickLevel(thickness - 1);
    }

    @Override
    public void a(VGearSeekbarCompat compat, int progress, boolean fromUser) {
    }

    @Override
    public void b(VGearSeekbarCompat compat) {
    }

    @Override
    public void c(VGearSeekbarCompat compat) {
        // Converts the 0-based tick back to the stored scale: the rightmost of the 7 ticks, level
        // 6, is reported as 7, and the leftmost, level 0, as 1.
        callChangeListener(Integer.valueOf(this.seekBar.getCurrentTickLevel() + 1));
    }
}
