package render;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the light-effect renderer library: a plain Canvas renderer. An effect holds a list of
 * render nodes (rectangles, circles, strokes, groups) that it draws in order with their paints; the
 * node types keep the fields and callbacks that the effects set.
 */
public class EffectRenderer {
    /** Told the new size of the effect. */
    public interface FrameListener { default void onResize(int width, int height) { } }
    /** Told a node's new size. */
    public interface SizeChangedListener { void onSizeChanged(int width, int height); }
    public interface OnSizeChangedListener {
        void onSizeChanged(BaseRenderer node, int width, int height, int oldWidth, int oldHeight);
    }
    public interface OnPreDrawListener { void onPreDraw(Canvas canvas); }

    public Context context;
    public Context mContext;
    public int id;
    public Runnable invalidator;
    public final List<BaseRenderer> renderers = new ArrayList<>();
    public final RectF renderBounds = new RectF();
    public int width;
    public int height;

    public EffectRenderer(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public int frameRate = 60;

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void addRenderer(BaseRenderer renderer) {
        renderers.add(renderer);
    }

    public void addNode(BaseRenderer renderer) {
        addRenderer(renderer);
    }

    public void attachNode(BaseRenderer node) {
        addRenderer(node);
    }

    public void removeRenderer(BaseRenderer renderer) {
        renderers.remove(renderer);
    }

    public void draw(Canvas canvas) {
        for (BaseRenderer renderer : renderers) renderer.render(canvas);
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.width = width;
        this.height = height;
        renderBounds.set(0, 0, width, height);
        for (BaseRenderer renderer : renderers) renderer.resize(width, height);
    }

    public void invalidate() {
        if (invalidator != null) invalidator.run();
    }

    /** A node drawn with one paint inside its bounds. */
    /** A triangle mesh: x,y vertex pairs, u,v texture pairs and the triangles' vertex indices. */
    public static class Mesh {
        public float[] vertices;
        public float[] texCoords;
        public short[] indices;
    }

    public static class BaseRenderer {
        public Paint paint;
        public RectF bounds = new RectF();
        public boolean enabled = true;
        public boolean visible = true;
        public boolean blurEnabled;
        public float offsetX;
        public float offsetY;
        public float alpha = 1f;
        public final HdrState hdrState = new HdrState();
        /** Explicit edges (right and bottom) or size (width and height) win over the bounds given by the effect. */
        public float left;
        public float top;
        public float right;
        public float bottom;
        public float width;
        public float height;
        public OnSizeChangedListener sizeListener;
        public SizeChangedListener sizeChangedListener;
        public OnPreDrawListener preDrawListener;
        public FrameListener frameListener;

        public BaseRenderer(Paint paint) {
            this.paint = paint != null ? paint : new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public BaseRenderer() {
            this(null);
        }

        public void setBounds(float left, float top, float right, float bottom) {
            bounds.set(left, top, right, bottom);
        }

        public void setOnSizeChangedListener(OnSizeChangedListener listener) {
            sizeListener = listener;
        }

        public void setOnSizeChangedListener(SizeChangedListener listener) {
            sizeChangedListener = listener;
        }

        public void setOnSizeChangedListener(FrameListener listener) {
            frameListener = listener;
        }

        public void setOnPreDrawListener(OnPreDrawListener listener) {
            preDrawListener = listener;
        }

        public void resize(int width, int height) {
            int oldWidth = (int) bounds.width(), oldHeight = (int) bounds.height();
            bounds.set(0, 0, width, height);
            if (sizeListener != null) sizeListener.onSizeChanged(this, width, height, oldWidth, oldHeight);
            if (sizeChangedListener != null) sizeChangedListener.onSizeChanged(width, height);
            if (frameListener != null) frameListener.onResize(width, height);
        }

        /** The rectangle that the node draws in. */
        public RectF rect() {
            if (right > left || bottom > top) return new RectF(left, top, right, bottom);
            if (width > 0 || height > 0) return new RectF(left, top, left + width, top + height);
            return bounds;
        }

        public void setPosition(float x, float y) {
            left = x;
            top = y;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public void draw(Canvas canvas) {
            render(canvas);
        }

        public final void render(Canvas canvas) {
            if (!enabled || !visible) return;
            if (preDrawListener != null) preDrawListener.onPreDraw(canvas);
            canvas.save();
            canvas.translate(offsetX, offsetY);
            onDraw(canvas);
            canvas.restore();
        }

        protected void onDraw(Canvas canvas) {
            int base = paint.getAlpha();
            if (alpha < 1f) paint.setAlpha((int) (base * alpha));
            drawShape(canvas, rect());
            paint.setAlpha(base);
        }

        protected void drawShape(Canvas canvas, RectF rect) {
            canvas.drawRect(rect, paint);
        }
    }

    /** A rectangle, with round corners when a corner radius is set. */
    public static class RectRenderer extends BaseRenderer {
        public float cornerRadiusX;
        public float cornerRadiusY;
        public float radiusX;
        public float radiusY;

        public RectRenderer(Paint paint) { super(paint); }

        @Override
        protected void drawShape(Canvas canvas, RectF rect) {
            float rx = Math.max(cornerRadiusX, radiusX), ry = Math.max(cornerRadiusY, radiusY);
            if (rx > 0 || ry > 0) canvas.drawRoundRect(rect, rx, ry, paint);
            else canvas.drawRect(rect, paint);
        }
    }

    /** A stroke along a polyline of points (x, y pairs), or along its rectangle without points. */
    public static class GradientRenderer extends RectRenderer {
        public float[] points;
        public int pointCount;
        public float totalLength;

        public GradientRenderer(Paint paint) { super(paint); }

        @Override
        protected void drawShape(Canvas canvas, RectF rect) {
            if (points == null || pointCount < 2) {
                super.drawShape(canvas, rect);
                return;
            }
            Path path = new Path();
            path.moveTo(points[0], points[1]);
            for (int i = 1; i < pointCount && i * 2 + 1 < points.length; i++) path.lineTo(points[i * 2], points[i * 2 + 1]);
            canvas.drawPath(path, paint);
        }
    }

    public static class MaskRenderer extends RectRenderer {
        public MaskRenderer(Paint paint) { super(paint); }
    }

    public static class ShaderRenderer extends RectRenderer {
        public ShaderRenderer(Paint paint) { super(paint); }
    }

    public static class PaintRenderer extends RectRenderer {
        public PaintRenderer(Paint paint) { super(paint); }
    }

    public static class CircleRenderer extends BaseRenderer {
        public float centerX;
        public float centerY;
        public float radius;

        public CircleRenderer(Paint paint) { super(paint); }

        @Override
        protected void drawShape(Canvas canvas, RectF rect) {
            float r = radius > 0 ? radius : Math.min(width, height) / 2f;
            canvas.drawCircle(centerX, centerY, r, paint);
        }
    }

    public static class ArcRenderer extends BaseRenderer {
        public float startAngle;
        public float sweepAngle = 360f;

        public ArcRenderer(Paint paint) { super(paint); }

        @Override
        protected void drawShape(Canvas canvas, RectF rect) {
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
        }
    }

    /** Strokes its path, or its bounds while the path is empty. */
    public static class StrokeRenderer extends BaseRenderer {
        public final Path path = new Path();

        public StrokeRenderer(Paint paint) {
            super(paint);
            this.paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void drawShape(Canvas canvas, RectF rect) {
            if (path.isEmpty()) canvas.drawRect(rect, paint);
            else canvas.drawPath(path, paint);
        }
    }

    /** Draws its children in order. */
    public static class GroupRenderer extends BaseRenderer {
        public final List<BaseRenderer> children = new ArrayList<>();

        public void addChild(BaseRenderer child) { children.add(child); }

        @Override
        public void resize(int width, int height) {
            super.resize(width, height);
            for (BaseRenderer child : children) child.resize(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (BaseRenderer child : children) child.render(canvas);
        }
    }

    /** A group drawn with a blur of the given radius; here the children are drawn as they are. */
    public static class BlurGroupRenderer extends GroupRenderer {
        public float blurRadius;
        public float scale;

        public BlurGroupRenderer(float blurRadius, float scale) {
            this.blurRadius = blurRadius;
            this.scale = scale;
        }
    }

    /** A glow around the node that it is attached to, growing with its progress. */
    public static class GlowRenderer extends GroupRenderer {
        public float glowWidth;
        public float glowRadius;
        public float progress;

        public GlowRenderer(float glowWidth, float glowRadius) {
            this.glowWidth = glowWidth;
            this.glowRadius = glowRadius;
        }

        public void attach(BaseRenderer renderer) { addChild(renderer); }

        public void setBlendMode(float dx, float dy, BlendMode mode) {
            offsetX = dx;
            offsetY = dy;
            paint.setBlendMode(mode);
        }

        public void updateProgress(float progress) { this.progress = progress; }
    }

    /** A blurred copy of its children, drawn with blurPaint; the stand-in draws them as they are. */
    public static class BlurRenderer extends GroupRenderer {
        public float blurRadius;
        public float hdrRatio = 1f;
        public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BlurRenderer() {
        }

        public BlurRenderer(float padding, float blurRadius) {
            this.offsetX = -padding;
            this.offsetY = -padding;
            this.blurRadius = blurRadius;
        }

        public void setBlurRadius(float radius) { blurRadius = radius; }
        public void setRadius(float radius) { blurRadius = radius; }
        public void setBlurSize(float size) { blurRadius = size; }
        public void setHdr(float ratio) { hdrRatio = ratio; }
        public void setHdrRatio(float ratio) { hdrRatio = ratio; }
        public void attachPaint(BaseRenderer renderer) { addChild(renderer); }

        public void setOffset(float dx, float dy, BlendMode mode) {
            offsetX = dx;
            offsetY = dy;
            blurPaint.setBlendMode(mode);
        }
    }

    /** Captures what lies behind the effect; the stand-in captures nothing. */
    public static class Capture extends BaseRenderer {
        @Override
        protected void onDraw(Canvas canvas) { }
    }

    /** A shape node of an ambient light: a circle, an oval or a rounded rectangle. */
    public static class Shape extends BaseRenderer {
        public float centerX;
        public float centerY;

        public Shape(Paint paint) { super(paint); }

        @Override
        public void setPosition(float x, float y) {
            super.setPosition(x, y);
            centerX = x + width / 2f;
            centerY = y + height / 2f;
        }
    }

    public static class RoundRectShape extends Shape {
        public float roundX;
        public float roundY;

        public RoundRectShape(Paint paint) { super(paint); }

        @Override
        protected void drawShape(Canvas canvas, RectF rect) {
            canvas.drawRoundRect(rect, roundX, roundY, paint);
        }
    }
}
