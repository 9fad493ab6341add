/*
 * Paints an animated shader light over a bitmap by filling a rounded rectangle inside its own
 * offscreen layer. The constructor wraps the bitmap in a clamped, linearly filtered BitmapShader
 * and compiles a RuntimeShader from raw resource text. The first draw does one-time setup: it
 * converts five ARGB colors to normalized RGBA floats, picks the fifteen stop values and the
 * background color, and registers an Observers animation. After that, every draw re-sends all
 * uniforms from the current fields before painting, so a field change shows on the next frame.
 */
package com.vivo.systemlighteffect.globallight;

import app.view.binding.ViewBindingAdapter;
import graphics.effect.BaseCanvasEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import app.lighteffect2.ShaderSourceUniforms;
import lighteffect.GradientUniforms;
import app.lighteffect2.EffectUniforms;
import app.lighteffect2.ShaderUniformUtils;
import animation.Observers;
import shader.ShaderUniforms;
import device.util.FileUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.R;

/*
 * GlobalLight效果实现
 */
public class GlobalLightCanvasEffect extends BaseCanvasEffect {
    /**
     * Size given to the constructor, sent as the shader resolution on each draw regardless of the
     * canvas size that bounds uses.
     */
    public final int viewWidth;
    public final int viewHeight;
    public final Bitmap sourceBitmap;
    public final BitmapShader bitmapShader;
    public final RuntimeShader runtimeShader;
    /**
     * Set from the first canvas's size and never recomputed, so a later canvas of another size
     * keeps the first rectangle.
     */
    public RectF bounds;
    /**
     * Guards the one-time setup in draw; since it is public, setting it back to false makes the
     * next draw rebuild the paint and register another animation.
     */
    public boolean initialized = false;
    public Paint paint;
    public final float baseScale = 1.0f;
    /**
     * offsetX goes to the breathing-rate uniform and warpAmount to the speed uniform on each draw;
     * both start at 0 and nothing in this class changes them.
     */
    public float offsetX = 0;
    public float warpAmount = 0;
    public float spareScale = 0f;
    /** The animation time of the last update, in the time listener's units. */
    public float lastTime = 0f;
    /**
     * Both stay 1 and are sent as the blur-radius-factor and saturation uniforms.
     */
    public final float lightScale = 1f;
    public final float highlightScale = 1f;
    /**
     * Three floats per region for five regions.
     */
    public float[] lightStops = new float[5 * 3]; // 默认为5块区域
    /**
     * Four floats per color at index i*4, in red, green, blue, alpha order, each channel divided
     * by 255.
     */
    public final float[] colorRgba = new float[5 * 4]; // 5套颜色，转换为RGBA数组
    public float[] backgroundRgba = new float[4]; // Background颜色的RGBA值

    // 五套颜色数组 ARGB: 透明度, 红色(R), 绿色(G), 蓝色(B)
    public final int[] gradientColors = {
            0xFF4F5FFA, // 蓝  #4F5FFA
            0xFF60DBFF, // 浅蓝  #60DBFF
            0xFF4F5FFA, // 蓝  #4F5FFA
            0xFFEF6A68, // 红  #EF6A68
            0xFFEAB36E, // 橙色  #EAB36E
    };

    public final float[] defaultLightStops = new float[] {
            // 五个渐变位置（5×3=15个值）
            0.85f, 0.80f, 0.40f,
            0.1f, 0.8f, 1f,
            0.6f, 0.f, 0.9f,
            0.9f, 0.5f, 0.9f,
            1.0f, 0.2f, 0.7f,
    };

    /**
     * Converted on first draw to about 0.522, 0.455, 0.988 and 1.0 (0x85, 0x74, 0xFC, 0xFF over
     * 255).
     */
    public final int backgroundColor = 0xFF8574FC;

    /**
     * 构造方法，初始化图片、Shader、资源加载
     *
     * @param context 上下文
     * @param bitmap  图片
     * @param width 容器宽度
     * @param height 容器高度
     */
    public GlobalLightCanvasEffect(Context context, Bitmap bitmap,
                                   int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        sourceBitmap = bitmap;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        ShaderUniformUtils.setFilterModeLinear(bitmapShader);
        final String shaderCode = FileUtils.readRawResourceAsString(
                R.raw.global_light_effect, context);
        paint = new Paint();
        runtimeShader = EffectUniforms.createShader(shaderCode.trim());
        LogTools.setPaintHdrInfo(paint, true, 1f);
        paint.setShader(runtimeShader);
        paint.setBlendMode(BlendMode.SRC_ATOP);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Everything up to restore at the end is drawn into this layer and composited at once, so
        // saveLayer and restore must stay paired.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                null,  // 画笔，这里传null因为我们使用默认设置
                Canvas.ALL_SAVE_FLAG);
        // Base drawing happens first, so the light rectangle is painted over it.
        super.draw(canvas);
        if (!initialized) {
            initialized = true;
            // Replaces the constructor's paint; from here on this anti-aliased fill paint is the
            // one the shader is set on before drawing.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            ///  获取渐变色
            if (gradientColors != null && gradientColors.length >= 5) {
                // Example: 0xFF4F5FFA has red 0x4F = 79, so colorRgba[0] = 79/255 ≈ 0.31, then
                // green 95 ≈ 0.37, blue 250 ≈ 0.98, alpha 1.0.
                for (int i = 0; i < 5; i++) {
                    colorRgba[i * 4] = Color.red(gradientColors[i]) / 255.0f;
                    colorRgba[i * 4 + 1] = Color.green(gradientColors[i]) / 255.0f;
                    colorRgba[i * 4 + 2] = Color.blue(gradientColors[i]) / 255.0f;
                    colorRgba[i * 4 + 3] = Color.alpha(gradientColors[i]) / 255.0f;
                }
            } else {
                LogTools.logError("GlobalLightCanvasEffect", "colors length is not enough");
            }
            // Assigns the same array, not a copy, so writing into lightStops afterwards also
            // changes defaultLightStops.
            lightStops = defaultLightStops;

            /// 获取Background颜色
            backgroundRgba = new float[]{
                    Color.red(backgroundColor) / 255.0f,
                    Color.green(backgroundColor) / 255.0f,
                    Color.blue(backgroundColor) / 255.0f,
                    Color.alpha(backgroundColor) / 255.0f
            };

            // Control points (0,0) and (1,1) lie on the diagonal, so progress is linear in time.
            PathInterpolator interpolator = new PathInterpolator(0f, 0f, 1f, 1f);
            final Observers observer = new Observers(
                    0/* 起始时间 */,
                    6000000/* 结束时间 */,
                    interpolator,
                    new ViewBindingAdapter(this),
                    null
            );
            addEffect(observer);
        }
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // 更新Shader属性
        ShaderUniforms.setSourceShader(runtimeShader, bitmapShader);
        ShaderUniformUtils.setResolution(runtimeShader, viewWidth, viewHeight);
        ShaderUniforms.setSourceSize(runtimeShader, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        EffectUniforms.setStartPoint(runtimeShader);
        ShaderSourceUniforms.setOutAmplitude(runtimeShader);
        ShaderUniformUtils.setSpeed(runtimeShader, warpAmount);
        ShaderUniforms.setColors(runtimeShader, colorRgba);
        GradientUniforms.setPositions(runtimeShader, lightStops);
        EffectUniforms.setBackColor(runtimeShader, backgroundRgba);
        ShaderSourceUniforms.setBreathingRate(runtimeShader, offsetX);
        EffectUniforms.setSaturation(runtimeShader, highlightScale);
        ShaderSourceUniforms.setBlurRadiusFactor(runtimeShader, lightScale);
        paint.setShader(runtimeShader);
        // Corner radius is 100 on both axes; restore then closes the layer opened at the top.
        canvas.drawRoundRect(bounds, 100, 100, paint);
        canvas.restore();
    }
}
