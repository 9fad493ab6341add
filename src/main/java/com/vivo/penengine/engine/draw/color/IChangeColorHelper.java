package com.vivo.penengine.engine.draw.color;

import android.graphics.PointF;
import android.graphics.RectF;

import com.vivo.penengine.engine.entity.step.BaseStep;

import java.util.List;
import java.util.Set;

/** Recolours the strokes of a lasso selection through the colour popups. */
public interface IChangeColorHelper {

    /** What the helper asks of the drawing that owns the lasso. */
    interface OnChangeColorOperationCallback {
        Set<Integer> getLassoColorSet();

        void changeLassoColor(int color);

        void redrawOnlyLasso();

        void addStepToCurStepList(BaseStep step, boolean notify);
    }

    void setOnChangeColorOperationCallback(OnChangeColorOperationCallback callback);

    void dismissPopupWindow();

    void releaseFromMainThread();

    void releaseFromDrawThread();

    void setIsNightMode(boolean isNightMode);

    void showChangeColorPopupWindow(Set<Integer> lassoColorSet, RectF lassoRectF);

    boolean realChangeLassoColor(long changeColorStepId, int currentColor, List<Long> strokeIdList,
            Set<Integer> lassoColorSet, boolean isLassoSelection, float angle, float scale, PointF rotationCenter);
}
