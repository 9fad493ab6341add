/*
 * Keeps a SensorAngleManager callback registered only while sensing is enabled and one view is
 * shown, and unregistered otherwise. enableSensor is the entry point. It stores a weak reference
 * to the view and the callback and installs an attach-state listener. It then installs layout and
 * window-visibility listeners at once, or waits for attach to do so. Those listeners re-check
 * visibility on every layout pass and every window visibility change, and switch registration to
 * match. mRegisterState stops register and unregister from being repeated. All manager work,
 * including GPU-frequency suppression updates, is posted to the manager's background thread.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

@Keep
public final class SensorAngleHelper {
    private static final String TAG = "SensorAngleHelper";

    /**
     * A weak reference, so the helper does not keep the view alive; it is cleared on detach and on
     * disable, after which the listeners and updateMaterialUpdateSuppressed see a null view.
     */
    private WeakReference<View> mViewRef;
    private boolean mEnableSensor = false;
    /**
     * Holds the last enableBlur passed to enableSensor; suppression updates are only posted while
     * it is true, and a change from true to false posts a clear.
     */
    private boolean mSuppressedBlurFlag = false;
    private SensorAngleManager.SensorCallback mCallback;

    /**
     * True while the callback counts as registered; register posts only when it is false and
     * unregister only when it is true, so repeated layout passes do not re-register.
     */
    private boolean mRegisterState = false;
    /**
     * Set when enableSensor runs before the view is attached, so that the attach listener finishes
     * the setup later.
     */
    private boolean mAttachRegister = false;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    private ViewTreeObserver.OnWindowVisibilityChangeListener mOnWindowVisibilityChangeListener = null;

    /**
     * Returns without effect if the tree observer is dead; both callers call removeViewListeners
     * first, so the listeners are not added twice.
     */
    private void addViewListeners(View view) {
        if (view == null || !view.getViewTreeObserver().isAlive()) {
            return;
        }
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = createOnGlobalLayoutListener();
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        if (mOnWindowVisibilityChangeListener == null) {
            mOnWindowVisibilityChangeListener = createOnWindowVisibilityChangeListener();
        }
        view.getViewTreeObserver().addOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
    }

    @Keep
    private ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Keep
            @Override
            public void onGlobalLayout() {
                View view = getRefValue(mViewRef);
                boolean viewVisible = isViewVisible(view);
                if (SensorAngleUtils.logDebug) {
                    LogTools.logInfo(TAG, "OnGlobalLayoutChange: enableSensor=" + mEnableSensor
                            + ", viewVisible=" + viewVisible + ", " + view);
                }
                // Any layout pass where the view or one of its ancestors is not shown, or sensing
                // is disabled, unregisters.
                if (mEnableSensor && viewVisible) {
                    registerSensorAngleManager(view, mCallback);
                } else {
                    unregisterSensorAngleManager(view, mCallback);
                }
            }
        };
    }

    @Keep
    private ViewTreeObserver.OnWindowVisibilityChangeListener createOnWindowVisibilityChangeListener() {
        return new ViewTreeObserver.OnWindowVisibilityChangeListener() {
            @Keep
            @Override
            public void onWindowVisibilityChanged(int visibility) {
                View view = getRefValue(mViewRef);
                // Only VISIBLE counts, so INVISIBLE and GONE both lead to unregister.
                boolean windowVisible = (visibility == View.VISIBLE);
                boolean viewVisible = isViewVisible(view);
                if (SensorAngleUtils.logDebug) {
                    LogTools.logInfo(TAG, "OnWindowVisibilityChange: enableSensor=" + mEnableSensor + ", windowVisible=" + windowVisible
                            + ", viewVisible=" + viewVisible + ", " + view);
                }
                if (mEnableSensor && windowVisible && viewVisible) {
                    registerSensorAngleManager(view, mCallback);
                } else {
                    unregisterSensorAngleManager(view, mCallback);
                }
            }
        };
    }

    private void removeViewListeners(View view) {
        if (view == null || !view.getViewTreeObserver().isAlive()) {
            return;
        }
        if (mOnGlobalLayoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            // Nulled so that the next addViewListeners creates new listener objects.
            mOnGlobalLayoutListener = null;
        }
        if (mOnWindowVisibilityChangeListener != null) {
            view.getViewTreeObserver().removeOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
            mOnWindowVisibilityChangeListener = null;
        }
    }

    private void addAttachListener(View view) {
        if (view == null) {
            return;
        }
        view.addOnAttachStateChangeListener(mAttachListener);
    }

    private void removeAttachListener(View view) {
        if (view == null) {
            return;
        }
        view.removeOnAttachStateChangeListener(mAttachListener);
    }

    /**
     * Registers deferred sensor listening once the view gets attached, and
     * releases everything when it is detached.
     */
    @Keep
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Keep
        @Override
        public void onViewAttachedToWindow(@NonNull View view) {
            LogTools.logInfo(TAG, "onViewAttachedToWindow(): "
                    + "enableSensor=" + mEnableSensor + ", attachRegister=" + mAttachRegister + ", " + view);
            // Acts only when enableSensor deferred setup; clearing mAttachRegister makes this
            // happen once per deferral.
            if (mEnableSensor && mAttachRegister) {
                mAttachRegister = false;
                removeViewListeners(view);
                addViewListeners(view);

                if (isViewVisible(view)) {
                    // Reset to false so the register below always posts, even if an earlier true
                    // state was left over.
                    mRegisterState = false;
                    registerSensorAngleManager(view, mCallback);
                }
            }
        }

        @Keep
        @Override
        public void onViewDetachedFromWindow(@NonNull View view) {
            if (mEnableSensor) {
                LogTools.logInfo(TAG, "onViewDetachedFromWindow(): unregisterCallback, " + view);
                unregisterSensorAngleManager(view, mCallback);
            }
            // Detach ends tracking; because the attach listener is removed too, re-attaching does
            // nothing until enableSensor runs again.
            mViewRef = null;
            removeAttachListener(view);
            removeViewListeners(view);
        }
    };

    private boolean isViewVisible(View view) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        return view != null && view.isShown();
    }

    private <T> T getRefValue(WeakReference<T> ref) {
        return ref != null ? ref.get() : null;
    }

    @Keep
    public void enableSensor(final View materialView, SensorAngleManager.SensorCallback callback, boolean valid, boolean enableBlur) {
        mEnableSensor = valid;
        if ((mSuppressedBlurFlag && !enableBlur) || !valid) {
            // Blur switched off or sensor disabled: clear the suppressed state on the view
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().setMaterialSuppressedGpuFreq(materialView, false));
        }
        mSuppressedBlurFlag = enableBlur;
        if (valid) {
            // On a null view or context, mEnableSensor stays true, but nothing is stored or
            // registered.
            if (materialView == null || materialView.getContext() == null) {
                LogTools.logError(TAG, "enableSensor(): view or context is null, view=" + materialView);
                return;
            }
            mViewRef = new WeakReference<>(materialView);
            mCallback = callback;
            // Removed before adding, so repeated enableSensor calls do not stack the attach
            // listener.
            removeAttachListener(materialView);
            addAttachListener(materialView);

            if (materialView.isAttachedToWindow()) {
                mAttachRegister = false;
                removeViewListeners(materialView);
                addViewListeners(materialView);

                if (isViewVisible(materialView)) {
                    mRegisterState = false;
                    registerSensorAngleManager(materialView, mCallback);
                }
            } else {
                mAttachRegister = true;
            }
        } else {
            // Set to true first so the unregister below always posts, even if no registration was
            // recorded.
            mRegisterState = true;
            unregisterSensorAngleManager(materialView, callback);
            removeAttachListener(materialView);
            removeViewListeners(materialView);
            mViewRef = null;
            mCallback = null;
        }
    }

    @Keep
    public void updateMaterialUpdateSuppressed(boolean motionValid, boolean enableBlur) {
        View view = getRefValue(mViewRef);
        if (view != null && mSuppressedBlurFlag) {
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().setMaterialSuppressedGpuFreq(view, motionValid, enableBlur));
        }
    }

    private void registerSensorAngleManager(@NonNull View view, SensorAngleManager.SensorCallback callback) {
        if (!mRegisterState) {
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().registerCallback(view.getContext(), callback));
            // After registration the material is updated as motion-valid with blur off;
            // unregistration below sends the reverse pair.
            updateMaterialUpdateSuppressed(true, false);
        }
        mRegisterState = true;
    }

    private void unregisterSensorAngleManager(@Nullable View view, SensorAngleManager.SensorCallback callback) {
        if (mRegisterState) {
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().unregisterCallback(view != null ? view.getContext() : null, callback));
            updateMaterialUpdateSuppressed(false, true);
        }
        mRegisterState = false;
    }
}
