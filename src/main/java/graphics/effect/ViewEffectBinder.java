/*
 * Binds an effect to a View by wrapping it in an EffectDrawable and placing it in one of four
 * drawing slots, and unbinds it by clearing that slot. Slots 0 and 2 use the public background and
 * foreground setters; slots 1 and 3 call declared methods of the View by name through RefUtils
 * reflection. detach clears only the slot it is given, so it must receive the position used at
 * attach. In both methods a value outside 0 to 3 leaves the view unchanged.
 */
package graphics.effect;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.penengine.engine.view.DispatchRunnable;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.lang.ref.WeakReference;

import device.util.RefUtils;

public final class ViewEffectBinder {

    /*
     * 设置特效绑定到指定 View 上
     */
    public static void attach(@NonNull View targetView,
                              @NonNull BaseSurfaceLightEffect effect,
                              int attachPosition
    ) {
        //创建渲染 drawable
        EffectDrawable drawable = new EffectDrawable();
        drawable.effect = effect;
        // 设置渲染位置
        effect.attachPosition = attachPosition;

        // 设置绑定效果的位置，0，1, 2, 3
        if (attachPosition == 0) {
            // 背景
            targetView.setBackground(drawable);
        } else if (attachPosition == 1) {
            // 背景上层
            RefUtils.invokeDeclaredMethod(targetView,"setAfterBackground",new Class[]{Drawable.class},new Object[]{drawable});
        } else if (attachPosition == 2) {
            // 前景
            targetView.setForeground(drawable);
        } else if (attachPosition == 3) {
            // 前景上层
            RefUtils.invokeDeclaredMethod(targetView, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{drawable});
        }

        // weakReference of view
        WeakReference<View> weakReference = new WeakReference<>(targetView);
        // 设置动画渲染器
        effect.invalidator = new DispatchRunnable(20, weakReference);
        // 主线程监听器
        DispatchRunnable state = new DispatchRunnable(20, weakReference);
        // Two separate DispatchRunnable instances are built from the same weak reference, one as
        // the effect's invalidator and one as this listener, so no strong reference to the view is
        // handed out from here.
        effect.groupManager.dispatcher.listener = state;
    }

    /*
     * 移除位置 与 绑定到 View 对象
     */
    public static void detach(int detachPosition,
                              @NonNull View detachView
    ) {
        // Passing null removes whatever drawable is in the slot, not only one set by attach.
        if (detachPosition == 0) {

            detachView.setBackground(null);

        } else if (detachPosition == 1) {

            // The null argument still needs Drawable.class as the parameter type so reflection can
            // find the setAfterBackground method.
            RefUtils.invokeDeclaredMethod(detachView, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{null});

        } else if (detachPosition == 2) {

            detachView.setForeground(null);

        } else if (detachPosition == 3) {

            RefUtils.invokeDeclaredMethod(detachView, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{null});

        }
    }
}
