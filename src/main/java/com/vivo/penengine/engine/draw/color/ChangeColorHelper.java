/*
 * Lets the user recolour the strokes in a lasso selection through two popups, then applies the
 * colour and records it as a ChangeColorStep. showChangeColorPopupWindow opens a common-colour
 * popup beside the lasso bounds. Its more-colour button swaps to a full colour-select popup at the
 * same spot, and that popup's back button swaps back. Every pick from either popup goes through
 * changeLassoColor, which skips a repeated pick and forwards the colour to the registered
 * callback. realChangeLassoColor sets the pen colours, redraws the lasso with its scale and
 * rotation undone, and adds or merges a step, updating recent colours on the main handler.
 */
package com.vivo.penengine.engine.draw.color;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import app.engine.vivo.CompositeHelper;

import com.vivo.doodle.engine.entity.Pen;
import com.vivo.doodle.engine.entity.Stroke;
import com.vivo.penengine.common.popupwindow.ColorSelectPopupWindow;
import util.LogUtil;
import com.vivo.penengine.common.util.VivoNightModeUtils;
import com.vivo.penengine.common.util.WindowUtil;
import com.vivo.penengine.engine.entity.step.BaseStep;
import com.vivo.penengine.engine.entity.step.ChangeColorStep;
import com.vivo.penengine.engine.popupwindow.CommonColorPopupWindow;
import com.vivo.penengine.engine.util.DoodleUtil;
import com.vivo.penengine.manager.PenDataManager;
import com.vivo.penengine.toolpicker.util.VCodeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChangeColorHelper implements IChangeColorHelper {

    private static final String TAG = "ChangeColorHelper";

    private final View mContentView;
    /**
     * Used only to post the recent-colour updates from realChangeLassoColor.
     */
    private final Handler mMainHandler;
    /**
     * Shared stroke list that realChangeLassoColor searches by stroke ID and whose pens it edits
     * in place.
     */
    private final List<Stroke> mCurStrokeList;
    /**
     * Only read here, to merge with the newest step; new steps reach the list through the
     * callback.
     */
    private final List<BaseStep> mCurStepList;

    private final Context mContext;

    private CommonColorPopupWindow mCommonColorPopupWindow;
    private ColorSelectPopupWindow mColorSelectPopupWindow;
    private OnChangeColorOperationCallback mCallback;

    /**
     * Taken from the context at construction; it is pushed into each popup every time one is
     * shown.
     */
    private boolean mIsNightMode;

    // 用于切换颜色时，记录上一次选择的颜色
    private int mLastChangeColor = -1;
    // 记录切换颜色是否发生改变
    private boolean mColorChanged = false;

    public ChangeColorHelper(View contentView, List<Stroke> curStrokeList, List<BaseStep> curStepList,
        Handler mainHandler) {
        mContentView = contentView;
        mContext = contentView.getContext();
        mCurStrokeList = curStrokeList;
        mCurStepList = curStepList;
        mMainHandler = mainHandler;
        mIsNightMode = VivoNightModeUtils.isNightMode(mContext);
    }

    // 变色弹窗关闭后，重置选择状态
    private void resetSelectState() {
        mLastChangeColor = -1;
        mColorChanged = false;
    }

    /** A colour popup of this helper closed: its selection state is reset. */
    public static void onPopupDismiss(ChangeColorHelper helper) {
        helper.resetSelectState();
    }

    /**
     * 切换颜色
     */
    private void changeLassoColor(int color) {
        // A repeated pick is skipped only if a pick has already happened since the last reset.
        // After a popup closes, choosing the same colour again still reaches the callback.
        if (mLastChangeColor == color && mColorChanged) {
            return;
        }
        if (mCallback != null) {
            // The usage event is reported before the pick state is updated, and only when a
            // callback is registered to supply the lasso colour set.
            VCodeUtils.changeColorOperationVCodeEvent("3", mCallback.getLassoColorSet(), color, mContext);
        }
        mLastChangeColor = color;
        mColorChanged = true;
        if (mCallback != null) {
            mCallback.changeLassoColor(color);
        }
    }

    /**
     * Used when a pick merges into an existing step, so the head of the recent list is replaced
     * instead of growing the list.
     */
    private void replaceFirstRecent(int currentColor) {
        PenDataManager.replaceFirstRecentColor(mContext, currentColor);
    }

    /**
     * Used when a pick creates a new step, adding the colour to the recent list.
     */
    public void addRecent(int currentColor) {
        PenDataManager.addRecentColor(mContext, currentColor);
    }

    /**
     * The popup and its listeners are built once, on first use. Each show refreshes the recent
     * colours, layout flags and night mode, then places the popup at the given window coordinates,
     * which are taken from the common popup.
     */
    private void showColorSelectPopupWindow(int x, int y) {
        if (mColorSelectPopupWindow == null) {
            mColorSelectPopupWindow = new ColorSelectPopupWindow(mContext, true, false);
            mColorSelectPopupWindow.setOperateCallback(new ColorSelectPopupWindow.OperateCallback() {
                @Override
                public void onRecentColorSelect(int color) {
                    changeLassoColor(color);
                }

                @Override
                public void onNormalColorSelect(int color) {
                    changeLassoColor(color);
                }

                @Override
                public void onGridColorSelect(int color, int position) {
                    changeLassoColor(color);
                }

                @Override
                public void onPickColor(int color) {
                    changeLassoColor(color);
                }

                // Spectrum picks change the colour only through onSpectraForUpColorSelect. This
                // method and onSpectraColorSelect do nothing.
                @Override
                public void onPickColorActivated() {

                }

                @Override
                public void onSpectraForUpColorSelect(int color, float x, float y) {
                    changeLassoColor(color);
                }

                @Override
                public void onSpectraColorSelect(int color) {

                }

                @Override
                public void onClickBack(int exTitleCurrentColor) {
                    // Only reachable after the common popup has been built, since this popup opens
                    // from its more-colour button. The footer colour is set before the common
                    // popup is shown again at this popup's position.
                    mCommonColorPopupWindow.setFooterViewColor(exTitleCurrentColor);
                    mColorSelectPopupWindow.dismiss();
                    mCommonColorPopupWindow.showAtLocation(mContentView, Gravity.NO_GRAVITY,
                            mColorSelectPopupWindow.getShowX(), mColorSelectPopupWindow.getShowY());
                }
            });
            // Switching between the two popups dismisses one of them, so the repeat check also
            // resets on every switch.
            mColorSelectPopupWindow.setOnDismissListener(() -> resetSelectState());
            WindowUtil.setWindowAnimation(mColorSelectPopupWindow, Gravity.CENTER);
        }
        mColorSelectPopupWindow.initRecentColors(PenDataManager.getRecentColor(mContext), -1);
        mColorSelectPopupWindow.showGridView();
        mColorSelectPopupWindow.showColorLayout(false);
        mColorSelectPopupWindow.showExTitleLayout(true);
        mColorSelectPopupWindow.setIsNightMode(mIsNightMode);
        mColorSelectPopupWindow.showAtLocation(mContentView, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void setOnChangeColorOperationCallback(OnChangeColorOperationCallback callback) {
        mCallback = callback;
    }

    @Override
    public void dismissPopupWindow() {
        // Each dismissal fires the popup's dismiss listener, which clears the pick state.
        if (mCommonColorPopupWindow != null && mCommonColorPopupWindow.isShowing()) {
            mCommonColorPopupWindow.dismiss();
        }
        if (mColorSelectPopupWindow != null && mColorSelectPopupWindow.isShowing()) {
            mColorSelectPopupWindow.dismiss();
        }
    }

    @Override
    public void releaseFromMainThread() {
        if (mCommonColorPopupWindow != null) {
            mCommonColorPopupWindow.release();
            mCommonColorPopupWindow = null;
        }
        if (mColorSelectPopupWindow != null) {
            mColorSelectPopupWindow.release();
            mColorSelectPopupWindow = null;
        }
    }

    @Override
    public void releaseFromDrawThread() {
        mCallback = null;
    }

    @Override
    public void setIsNightMode(boolean isNightMode) {
        // Does nothing when the mode is unchanged. Popups already built are updated at once, and
        // later shows apply the mode again.
        if (mIsNightMode == isNightMode) {
            return;
        }
        mIsNightMode = isNightMode;
        if (mCommonColorPopupWindow != null) {
            mCommonColorPopupWindow.setIsNightMode(mIsNightMode);
        }
        if (mColorSelectPopupWindow != null) {
            mColorSelectPopupWindow.setIsNightMode(mIsNightMode);
        }
    }

    @Override
    public void showChangeColorPopupWindow(Set<Integer> lassoColorSet, RectF lassoRectF) {
        // selectColor stays -1 for an empty set. Strokes coloured {red} preselect red, while {red,
        // blue} preselect nothing. Set order therefore matters only when the set has one element.
        final int selectedSize = lassoColorSet.size();
        int selectColor = -1;
        if (selectedSize > 0) {
            selectColor = lassoColorSet.stream().findFirst().get();
        }
        if (mCommonColorPopupWindow == null) {
            mCommonColorPopupWindow = new CommonColorPopupWindow(mContext, false);
            mCommonColorPopupWindow.setOperateCallback(new CommonColorPopupWindow.OperateCallback() {
                @Override
                public void onCommonColorSelected(int color) {
                    // Picking a common colour resets the colour-select popup, if it exists.
                    if (mColorSelectPopupWindow != null) {
                        mColorSelectPopupWindow.reset();
                    }
                    changeLassoColor(color);
                }

                @Override
                public void onClickMoreColor() {
                    // Dismissing first clears the pick state, then the colour-select popup opens
                    // at the same coordinates.
                    mCommonColorPopupWindow.dismiss();
                    showColorSelectPopupWindow(mCommonColorPopupWindow.getShowX(), mCommonColorPopupWindow.getShowY());
                }
            });
            mCommonColorPopupWindow.setOnDismissListener(() -> {
                resetSelectState();
            });
            WindowUtil.setWindowAnimation(mCommonColorPopupWindow, Gravity.CENTER);
        }
        // Clears any earlier selection before the single lasso colour is marked.
        mCommonColorPopupWindow.reset();
        if (selectedSize == 1) {
            mCommonColorPopupWindow.setSelectColor(selectColor);
        }

        Rect visibleRect = new Rect();
        mContentView.getLocalVisibleRect(visibleRect);
        int[] location = new int[2];
        mContentView.getLocationInWindow(location);
        // The popup goes right of the lasso when the visible space past the lasso exceeds its
        // width; otherwise its right edge meets the lasso's left edge. Example: visible right
        // 1080, lasso right 700, width 300 gives 380 > 300, so x = location[0] + 700. With lasso
        // right 900 there is only 180, so x = location[0] + left - 300.
        int x = visibleRect.right - lassoRectF.right > mCommonColorPopupWindow.getWidth()
            ? location[0] + (int) lassoRectF.right : location[0] + (int) lassoRectF.left - mCommonColorPopupWindow.getWidth();
        // Lasso coordinates are relative to the content view, so the view's window location is
        // added. Subtracting the top shadow padding lines up the popup's visible top with the
        // lasso top.
        int y = location[1] + (int) lassoRectF.top - mCommonColorPopupWindow.getTopShadowPadding();
        mCommonColorPopupWindow.setIsNightMode(mIsNightMode);
        mCommonColorPopupWindow.showAtLocation(mContentView, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public boolean realChangeLassoColor(long changeColorStepId, int currentColor, List<Long> strokeIdList,
        Set<Integer> lassoColorSet, boolean isLassoSelection, float angle, float scale, PointF rotationCenter) {
        LogUtil.d(TAG, "realChangeLassoColor: changeColorId=" + changeColorStepId + ", color="
            + currentColor);
        if (lassoColorSet == null) {
            LogUtil.d(TAG, "realChangeLassoColor: lassoColorSet is null");
            return false;
        }
        // 要修改颜色的笔迹 ID 列表
        List<Long> tempTargetStrokeIdList = new ArrayList<>(strokeIdList);
        // 通过 ID 列表获取笔迹列表
        List<Stroke> tempTargetStrokeList = DoodleUtil.findStrokeListById(mCurStrokeList, tempTargetStrokeIdList);

        // 记录笔迹的原始颜色并设置新颜色
        final List<Integer> originalColorList = new ArrayList<>();
        // originalColorList follows the order of the found strokes, so the step can restore each
        // stroke's previous colour.
        for (Stroke stroke : tempTargetStrokeList) {
            originalColorList.add(stroke.getPen().getPenColor());
            stroke.getPen().setPenColor(currentColor);
        }
        // Mixed colours always proceed. For example, {red, blue} recoloured to red is still
        // redrawn and recorded.
        if (lassoColorSet.size() == 1) {
            final int originColor = lassoColorSet.stream().findFirst().get();
            if (originColor == currentColor) {
                LogUtil.d(TAG, "realChangeLassoColor: same color, so return");
                return false;
            }
        }

        // 是否缩放
        final boolean needScale = isLassoSelection && rotationCenter != null && (scale != 1 || angle != 0);
        if (needScale) {
            // 缩小矩阵
            final Matrix scaleMatrix = new Matrix();
            final float sizeRatio = 1 / scale;
            // Scaling by 1/scale and rotating by -angle about the same centre undo the selection's
            // uniform scale and rotation. With scale 2, sizeRatio is 0.5.
            scaleMatrix.postScale(sizeRatio, sizeRatio, rotationCenter.x, rotationCenter.y);
            scaleMatrix.postRotate(-angle, rotationCenter.x, rotationCenter.y);
            for (Stroke stroke : tempTargetStrokeList) {
                final Pen pen = stroke.getPen();
                // Pen size and scale factor shrink by the same ratio as the points. For example,
                // with scale 2, pen size 8 becomes 4.
                pen.setPenSize(pen.getPenSize() / scale);
                stroke.setScaleFactor(stroke.getScaleFactor() / scale);
                DoodleUtil.transformStroke(stroke, scaleMatrix);
            }
        }
        if (mCallback != null) {
            // The redraw runs between the undo and restore passes, so it sees the strokes without
            // the selection's scale and rotation.
            mCallback.redrawOnlyLasso();
        }
        if (needScale) {
            // 还原矩阵
            final Matrix restoreMatrix = new Matrix();
            // Applies the forward scale and rotation again. With scale 2, pen size 4 returns to 8.
            restoreMatrix.postScale(scale, scale, rotationCenter.x, rotationCenter.y);
            restoreMatrix.postRotate(angle, rotationCenter.x, rotationCenter.y);
            for (Stroke stroke : tempTargetStrokeList) {
                final Pen pen = stroke.getPen();
                pen.setPenSize(pen.getPenSize() * scale);
                stroke.setScaleFactor(stroke.getScaleFactor() * scale);
                DoodleUtil.transformStroke(stroke, restoreMatrix);
            }
        }

        // 先获取列表中最后一个步骤 item
        if (!mCurStepList.isEmpty()) {
            final BaseStep lastStepItem = (BaseStep) CompositeHelper.getFromEnd(1, mCurStepList);
            // 如果最后一个步骤 item 是改变颜色步骤 item, 并且改变颜色步骤相同
            if (lastStepItem instanceof ChangeColorStep) {
                final ChangeColorStep lastChangeColorStepItem = (ChangeColorStep) lastStepItem;
                // A matching ID means the picks belong to one recolouring, so only the target
                // colour changes and the original colours from the first pick are kept. For
                // example, red, then blue, then green under one ID leaves one step that restores
                // red and targets green.
                if (lastChangeColorStepItem.getChangeColorId() == changeColorStepId) {
                    // 连续的没有执行中间动作的变色步骤只保留一个
                    lastChangeColorStepItem.setTargetColor(currentColor);
                    // The recent-colour update runs later on the main handler's thread, after this
                    // method has already returned.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            replaceFirstRecent(currentColor);
                        }
                    });
                    return true;
                }
            }
        }
        // 添加改变颜色步骤 item
        final ChangeColorStep changeColorStepItem = new ChangeColorStep();
        // The step pairs the stroke IDs with their previous colours, which allows undo, and with
        // the target colour, which allows redo.
        changeColorStepItem.setChangeColorId(changeColorStepId);
        changeColorStepItem.setStrokeIdList(tempTargetStrokeIdList);
        changeColorStepItem.setStrokeColorList(originalColorList);
        changeColorStepItem.setTargetColor(currentColor);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                addRecent(currentColor);
            }
        });
        // Without a callback, the step is built but never reaches the step list.
        if (mCallback != null) {
            mCallback.addStepToCurStepList(changeColorStepItem, true);
        }
        return true;
    }
}
