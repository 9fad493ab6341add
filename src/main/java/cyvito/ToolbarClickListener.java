/*
 * Click handler whose behaviour is fixed by the action code given at construction. Code 3 passes
 * the clicked view to SkinSwitchView.onSwitchClicked. Every other value, including 0, 1, 2 and
 * unknown codes, calls PresentManager's back.
 */
package cyvito;

import android.view.View;

import com.vivo.ai.ime.skin.skinentrance.view.SkinSwitchView;

import ime.present.PresentManager;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Final, so each listener instance serves exactly one action code.
     */
    public final int action;

    public ToolbarClickListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                PresentManager.Holder.INSTANCE.back();
                break;
            case 1:
                PresentManager.Holder.INSTANCE.back();
                break;
            case 2:
                PresentManager.Holder.INSTANCE.back();
                break;
            case 3:
                SkinSwitchView.onSwitchClicked(v);
                break;
            default:
                PresentManager.Holder.INSTANCE.back();
                break;
        }
    }
}
