/*
 * Combines a mesh-warped image with a runtime-shader light that is filled as a rounded rectangle
 * inside an offscreen layer. The constructor builds a warping node from the image and a binary
 * mesh asset, sizes its grid to the view, attaches it and compiles the shader from raw resource
 * text. The first draw registers two timed Observers: warping progress over 0 to 1660 and a shader
 * updater over 134 to 1794. Later draws only refresh the resolution and start point before
 * painting.
 */
package com.vivo.systemlighteffect.globallight;

import asset.AssetSource;
import graphics.effect.BaseCanvasEffect;
import app.lighteffect2.EffectUniforms;
import app.lighteffect2.ShaderUniformUtils;
import animation.Observers;
import app.symbol.panel.EffectCallback;
import panel.WarpingProgressCallback;
import shader.ShaderUpdater;
import device.util.FileUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect;

public class GlobalLightWithWarpingCanvasEffect extends BaseCanvasEffect {
    public final int viewWidth;
    public final int viewHeight;
    public final RuntimeShader runtimeShader;
    public final MeshWarpingEffect.MeshWarpingNode warpingEffect;
    public RectF bounds;
    public Paint paint;
    public boolean initialized = false;

    /**
     * 构造方法，初始化图片、Shader、资源加载
     *
     * @param context 上下文
     * @param image  图片
     * @param width 容器宽度
     * @param height 容器高度
     */
    public GlobalLightWithWarpingCanvasEffect(Context context, Bitmap image,
                                              int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        // 网格形变
        warpingEffect = new MeshWarpingEffect.MeshWarpingNode(image, new Paint(),
                FileUtils.readAssetBytes(new AssetSource(context, "sample/mesh_data_18x40_37_c2_le.bin")));
        // The grid starts at the top-left corner and spans the full width and height given to the
        // constructor.
        warpingEffect.originX = 0.0f;
        warpingEffect.originY = 0.0f;
        warpingEffect.gridWidth = width;
        warpingEffect.gridHeight = height;
        warpingEffect.setOnSizeChangedListener(new EffectCallback(3, this));
        attachNode(warpingEffect);

        // 加载Shader
        final String shaderCode = FileUtils.readRawResourceAsString(R.raw.global_light_with_warping_effect, context);
        paint = new Paint();
        runtimeShader = EffectUniforms.createShader(shaderCode.trim());
        paint.setShader(runtimeShader);
    }

    @Override
    public final void draw(final Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                null,  // 画笔，这里传null因为我们使用默认设置
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (!initialized) {
            initialized = true;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Both windows last 1660, and the shader updater starts 134 after the warp progress;
            // the initialized guard means they are added only once.
            addEffect(new Observers(0, 1660, new WarpingProgressCallback(this, 2)));
            addEffect(new Observers(134, 1794, new ShaderUpdater(this)));
        }
        // Sized from the first canvas only, while the shader resolution uses the constructor's
        // width and height instead.
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // 更新Shader属性
        ShaderUniformUtils.setResolution(runtimeShader, viewWidth, viewHeight);
        EffectUniforms.setStartPoint(runtimeShader);
        paint.setShader(runtimeShader);
        // Corner radius is 100; restore closes the layer opened by saveLayer at the top.
        canvas.drawRoundRect(bounds, 100, 100, paint);
        canvas.restore();
    }
}
