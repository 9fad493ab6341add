/*
 * Adapts a BaseCanvasEffect to the Drawable interface so a View can host it: drawing is forwarded
 * to the effect, and bounds changes are passed on together with the previous size.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EffectDrawable extends Drawable {
    public int lastHeight;
    public int lastWidth;
    public BaseCanvasEffect effect;

    @Override
    public final int getOpacity() {
        // Reported as opaque whatever the effect paints.
        return PixelFormat.OPAQUE;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // Draws only when an effect is set and either it does not need a hardware canvas or the
        // canvas is hardware accelerated; for example, a software canvas with
        // needsHardwareCanvas() true draws nothing.
        if (effect != null &&
                ((effect.needsHardwareCanvas() && canvas.isHardwareAccelerated()) ||
                !effect.needsHardwareCanvas())
        ) {
            effect.draw(canvas);
        }
    }

    /*
     * 设置透明度
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    /*
     * 设置滤镜
     */
    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    /*
     * drawable bound 发生变化
     */
    @Override
    public final void onBoundsChange(@NonNull Rect bounds) {
        if (effect != null) {
            // The stored size starts at 0 by 0, so the first bounds change reports 0, 0 as the old
            // size; the stored size is only updated while an effect is set.
            effect.onSizeChanged(bounds.width(), bounds.height(), lastWidth, lastHeight);
            lastWidth = bounds.width();
            lastHeight = bounds.height();
        }
    }

}
