/*
 * When supportAccessibility is true, attaches a SupportAccessibilityDelegate to the row view each
 * time the row is bound. The bound view is always kept in boundView.
 */
package com.vivo.ai.ime.setting.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import lib.ime.app.base.setting.preference.SupportAccessibilityDelegate;

public class SupportAccessibilityPreference extends Preference {

    /**
     * Read only in onBindView, so it must be set before binding; changing it later has no effect
     * until the row is bound again.
     */
    public boolean supportAccessibility;

    public View boundView;

    public SupportAccessibilityPreference(Context context) {
        super(context);
    }

    public SupportAccessibilityPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportAccessibilityPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupportAccessibilityPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        boundView = view;
        // With the flag false no delegate is set, so a view recycled from a flagged row can keep
        // the delegate it already has.
        if(supportAccessibility && view != null){
            ViewCompat.setAccessibilityDelegate(boundView, new SupportAccessibilityDelegate(this));
        }
    }

}
