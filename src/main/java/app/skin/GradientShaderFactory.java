/*
 * Shader factory for ShapeDrawable: on each resize it builds a linear gradient from the top-left
 * corner (0,0) to the bottom-right corner (width,height) using the shared color and position
 * arrays.
 */
package app.skin;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import skinedit.SkinUtils;

/**
 * 渐变色着色器工厂（ShaderFactory）
 *
 * <p>按尺寸生成从左上到右下的线性渐变 Shader。</p>
 */
public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    @Override
    public Shader resize(int width, int height) {
        // REPEAT tiling means the color stops repeat past the corner points rather than clamping.
        return new LinearGradient(
                0.0F, 0.0F,
                (float) width, (float) height,
                SkinUtils.gradientColors, SkinUtils.gradientPositions,
                Shader.TileMode.REPEAT
        );
    }
}
