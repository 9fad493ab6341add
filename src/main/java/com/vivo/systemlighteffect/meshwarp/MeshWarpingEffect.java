/*
 * Draws a bitmap deformed by an animated mesh. The constructor builds one MeshWarpingNode from the
 * bitmap and the mesh file, registers a progress animation and posts the first animation group to
 * the dispatcher's handler. On each draw the node passes the shader its image, size, progress and
 * resolution. It then takes the mesh at the current progress from the parser, optionally blends it
 * toward the rest mesh, and draws the triangles with the rest positions as texture coordinates.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.SystemClock;

import animation.AnimationDispatcher;
import animation.AnimationGroup;
import animation.AnimationGroupManager;
import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import app.callbacks.EffectArraySetters;
import app.callbacks.MeshBuffer;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterTaskRunnable;
import app.dispatch.DispatchTask;
import graphics.effect.BaseCanvasEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import scene.SceneGraph;
import shader.ShaderUniforms;
import app.lighteffect2.ShaderUniformsC;

/**
 * 图形不规则形变灯效
 *
 */
public class MeshWarpingEffect extends BaseCanvasEffect {
    private final static String TAG = "MeshWarpingEffect";
    public Observers progressAnimation;
    public final MeshWarpingNode node;

    public MeshWarpingEffect(Context context, Bitmap bitmap, int posX, int posY, byte[] meshData) {
        super(context);
        this.node = new MeshWarpingNode(bitmap, new Paint(), meshData);
        this.node.left = 0.0f;
        this.node.top = 0.0f;
        // positionX and positionY serve as the target width and height: onDraw uses them as the
        // shader resolution and to derive the mesh scale.
        this.node.positionX = posX;
        this.node.positionY = posY;
        this.node.setOnSizeChangedListener(new DispatchListener(0, this));
        this.addNode(this.node);

        {
            // Resets progress and blend to 0 and removes any earlier progress animation from group
            // 0, so only the new one (arguments 100 and 5000) drives the node.
            stop();
            node.progress = 0.0f;
            node.blend = 0.0f;
            Observers previous = this.progressAnimation;
            if (previous != null) {
                AnimationGroup group = this.groupManager.groups.get(0);
                if (group != null) {
                    group.animations.remove(previous);
                }
            }
            this.progressAnimation = new Observers(100, 5000,
                    new CallbackDispatcher(0, this));
            this.addEffect(this.progressAnimation);
        }

        // play the first animation group
        SystemClock.elapsedRealtime();
        LogTools.logInfo("BaseCanvasEffect", "play id:" + id);
        AnimationGroupManager manager = this.groupManager;
        // Group 0 is posted twice to the dispatcher's handler: once for the manager, and once as a
        // copy holding its own list of the group's animations, so later edits to the original list
        // do not change the copy.
        AnimationGroup first = manager.groups.get(0);
        if (first != null) {
            AnimationDispatcher dispatcher = manager.dispatcher;
            dispatcher.handler.post(new AdapterTaskRunnable(dispatcher, manager));
            AnimationDispatcher copyDispatcher = manager.dispatcher;
            AnimationGroup copy = new AnimationGroup(first.groupId);
            copy.animations.addAll(first.animations);
            copy.source = first;
            copyDispatcher.handler.post(new DispatchTask(20, copyDispatcher, copy));
        }
    }

    public static final class MeshWarpingNode extends SceneGraph.DrawNode {
        public final Bitmap bitmap;
        public final RuntimeShader warpShader;
        public final BitmapShader bitmapShader;
        public final MeshWarpingData meshData;
        public final MeshBuffer meshBuffers;
        public float progress = 0.0f;
        public float blend = 0.0f;
        /**
         * Starting at -1 makes the first onDraw compute the scales and texture coordinates.
         */
        public int lastWidth = -1;
        public int lastHeight = -1;

        public MeshWarpingNode(Bitmap bitmap, Paint paint, byte[] header) {
            super(paint);
            long startTime = System.currentTimeMillis();
            this.bitmap = bitmap;
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            ShaderUniformsC.setFilterModeLinear(bitmapShader);
            warpShader = EffectArraySetters.createShader();
            paint.setShader(warpShader);
            meshData = new MeshWarpingData();
            meshData.parse(header);
            MeshWarpingData.MeshHeader meshHeader = meshData.header;
            // Vertex, texture-coordinate and index arrays are sized from the grid columns and rows
            // parsed just above, so parse must come first.
            meshBuffers = new MeshBuffer(1080, 2400, meshHeader.columns, meshHeader.rows);
            long duration = System.currentTimeMillis() - startTime;
            LogTools.logInfo(TAG, "MeshWarpingNode init duration = " + duration);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            // Shader inputs are set again on every draw, so the current progress always reaches
            // the shader.
            ShaderUniforms.setImageShader(warpShader, bitmapShader);
            ShaderUniforms.setImageSize(warpShader, bitmap.getWidth(), bitmap.getHeight());
            shader.FlowUniforms.setProgress(warpShader, progress);

            ShaderSurfaceSetter.setResolution(warpShader, this.positionX, this.positionY);
            long updateStartTime = System.currentTimeMillis();
            // Scales and the rest mesh are recomputed only when the target size changes: a
            // 2160-wide target over a 1080-wide grid gives scaleX 2. The mesh at progress 0 is
            // written to texCoords.
            if (lastWidth != (int) this.positionX || lastHeight != (int) this.positionY) {
                lastWidth = (int) this.positionX;
                lastHeight = (int) this.positionY;

                MeshWarpingData.FrameParser parser = meshData.parser;
                parser.scaleX = this.positionX / meshData.header.gridWidth;
                parser.scaleY = this.positionY / meshData.header.gridHeight;

                LogTools.logInfo(TAG, "drawFrame(): size changed,  w=" + this.positionX + ",h=" + this.positionY +
                        ",dw=" + meshData.header.gridWidth +
                        ",dh=" + meshData.header.gridHeight);
                meshData.parser.interpolate(0.0f, (float[]) meshBuffers.texCoords);
            }

            meshData.parser.interpolate(progress, (float[]) meshBuffers.vertices);
            // Blend pulls the deformed vertices toward the rest mesh, so blend 0.25 keeps 75% of
            // the deformed position; this is skipped at progress 0 and 1.
            if (blend > 0.0f && (progress > 0.0f && progress < 1.0f)) {
                for (int i = 0; i < ((float[]) meshBuffers.vertices).length; ++i) {
                    ((float[]) meshBuffers.vertices)[i] = ((float[]) meshBuffers.vertices)[i] * (1.0f - blend) + ((float[]) meshBuffers.texCoords)[i] * blend;
                }
            }
            long updateDuration = System.currentTimeMillis() - updateStartTime;

            if (updateDuration > 1) {
                LogTools.logInfo(TAG, "drawFrame(): WARNING: update data duration = " + updateDuration);
            }
            canvas.save();
            // The vertex count argument is the number of floats, not points; the indices choose
            // which vertices form each triangle.
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, ((float[]) meshBuffers.vertices).length, (float[]) meshBuffers.vertices, 0
                    , (float[]) meshBuffers.texCoords, 0, null, 0,
                    (short[]) meshBuffers.indices, 0, ((short[]) meshBuffers.indices).length, paint);
            canvas.restore();

            // Draws every current vertex as an 8-pixel green point on top of the warped image.
            canvas.save();
            Paint paint = new Paint();
            paint.setColor(Color.argb(255, 0, 255, 0));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(8.0f);
            for (int index = 0; index < ((float[]) this.meshBuffers.vertices).length / 2; ++index) {
                float x = ((float[]) this.meshBuffers.vertices)[index * 2];
                float y = ((float[]) this.meshBuffers.vertices)[index * 2 + 1];
                paint.setColor(Color.argb(255, 0, 255, 0));
                canvas.drawPoint(x, y, paint);
            }
            canvas.restore();

        }

        @Override
        public final void setPosition(float x, float y) {
            this.positionX = x;
            this.positionY = y;
        }
    }
}
