// Stand-in for the hover effect of the maker's widget library, which no registry serves: it
// keeps the target view, the helper that feeds it hover events, the corner radius and the shadow
// size; while a pointer hovers over the target it lifts the view a little.
package com.vivo.widget.hover;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class HoverEffect {
    private View target;
    private Object hoverEventHelper;
    private int effectRadius;
    private int shadowWidth;
    private int shadowHeight;

    public HoverEffect(View target, Object hoverEventHelper) {
        this.target = target;
        this.hoverEventHelper = hoverEventHelper;
        if (target != null) {
            target.setOnHoverListener(this::onHover);
        }
    }

    private boolean onHover(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            view.setTranslationZ(shadowHeight / 8f);
        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
            view.setTranslationZ(0f);
        }
        return false;
    }

    public void setEffectRadius(int radius) {
        effectRadius = radius;
    }

    public int getEffectRadius() {
        return effectRadius;
    }

    public void setShadowDimension(int width, int height) {
        shadowWidth = width;
        shadowHeight = height;
    }

    public void setHoverEventHelper(Object helper) {
        hoverEventHelper = helper;
    }

    public Object getHoverEventHelper() {
        return hoverEventHelper;
    }

    /** The views under [parent] (or it alone) lift on hover too. */
    public void setEffectTargets(View parent) {
        forChildren(parent, true);
    }

    /** The views under [parent] (or it alone) no longer react to hover. */
    public void clearTargetsByParent(View parent) {
        forChildren(parent, false);
    }

    private void forChildren(View parent, boolean on) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setOnHoverListener(on ? this::onHover : null);
            }
        } else if (parent != null) {
            parent.setOnHoverListener(on ? this::onHover : null);
        }
    }

    /** Stops the effect: the target no longer reacts to hover. */
    public void destroyEffect() {
        if (target != null) {
            target.setOnHoverListener(null);
            target.setTranslationZ(0f);
            target = null;
        }
    }
}
