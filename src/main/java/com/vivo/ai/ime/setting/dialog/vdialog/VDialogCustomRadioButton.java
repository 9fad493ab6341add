/*
 * Radio button for dialogs that, under an active global theme, looks up a themed text color and
 * reapplies it after each text appearance change.
 */
package com.vivo.ai.ime.setting.dialog.vdialog;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {

    /**
     * Zero means no themed color; nonzero makes setTextAppearance reapply it.
     */
    public int textColorResId = 0;
    public int uiMode = 0;

    public VDialogCustomRadioButton(Context context, int theme) {
        super(context, theme);

        uiMode = context.getResources().getConfiguration().uiMode;
        // Use the system theme's dialog text color when the global theme applies
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            // Zero means the lookup found no such color, so the default stays.
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Applied after super so it overrides the appearance's own color.
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    /**
     * Stores the id only; it takes effect at the next setTextAppearance call.
     */
    public void setTextColorResId(int resId) {
        this.textColorResId = resId;
    }

}
