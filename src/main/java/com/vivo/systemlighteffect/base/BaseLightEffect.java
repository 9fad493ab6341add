package com.vivo.systemlighteffect.base;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;

import animation.Observers;
import app.lighteffect2.ColorPlateEffect;
import controller.EffectController;
import graphics.effect.BaseCanvasEffect;
import render.EffectRenderer;
import render.GradientResult;
import listener.ScaleRatioListener;
import surface.SurfaceChangeListener;
import surface.SurfaceRectListener;

/**
 * Base of the light effects: an effect id and scale, a size and offset inside the host view, the
 * animations registered by id (played through the canvas effect's animation groups), the scene it
 * is shown in, and the listeners that follow its shape. Drawing goes draw, onDraw, drawLayer,
 * drawContent (the render nodes) and drawOverlay; subclasses override the step they change.
 */
public abstract class BaseLightEffect extends BaseCanvasEffect {
    /** Told where the effect's anchor lies on screen. */
    public interface PositionListener { void onPositionChanged(int x, int y); }
    /** Told the effect's shape: its top-left corner inside the view and its size. */
    public interface OnShapeChangedListener { void onShapeChanged(float left, float top, float width, float height); }
    /** Runs before a node is drawn. */
    public interface PreDrawListener extends EffectRenderer.OnPreDrawListener { }

    private static int instances;

    public int mEffectId;
    public float mScale = 1.0f;
    public PositionListener positionListener;
    public OnShapeChangedListener shapeChangedListener;
    public Observers.EndListener endListener;
    public boolean enabled = true;
    public boolean enabledOverridden;
    public boolean visible = true;
    public boolean mVisible = true;
    public String tag = getClass().getSimpleName();
    public String drawTraceName;
    public final int instanceId = ++instances;
    /** The window the effect is shown in, fetched once a context exists, and its size. */
    public WindowManager windowManager;
    public int windowWidth;
    public int windowHeight;
    public int mWidth;
    public int mHeight;
    public float offsetX;
    public float offsetY;
    public float cornerRadius;
    public int requestScene;
    public boolean nightMode;
    public boolean hdrEnabled;
    public TimeInterpolator interpolator;
    public final TimeInterpolator defaultInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public Path shapePath;
    /** A task held until the next pre-draw runs it (pending stays set until one has run). */
    public boolean pending;
    public Runnable pendingTask;
    // Set when the view's size changes; the debug overlay shows debugInfo at the debug offset.
    public boolean isSizeChanged;
    public String debugInfo;
    public float debugOffsetX;
    public float debugOffsetY;

    /** The effect's name, its class's simple name (the tag). */
    public String getEffectName() {
        return tag;
    }

    public BaseLightEffect(Context context) {
        super(context);
        this.effectContext = context;
    }

    public BaseLightEffect(Context context, int effectId, float scale) {
        super(context);
        this.effectContext = context;
        this.mEffectId = effectId;
        this.mScale = scale;
        this.id = effectId;
    }

    // ---- animations ----

    public void addAnimation(int animationId, Observers animation) {
        addEffectToGroup(animationId, animation);
    }

    public void registerAnimation(int animationId, Observers animation) {
        addAnimation(animationId, animation);
    }

    public void addObserver(int animationId, Observers animation) {
        addAnimation(animationId, animation);
    }

    public void playAnimation(int animationId) {
        if (interpolator != null) {
            animation.AnimationGroup group = groupManager.groups.get(animationId);
            if (group != null) for (Observers o : group.animations) if (o.interpolator == null) o.interpolator = interpolator;
        }
        playGroup(animationId);
    }

    public void runAnimation(int animationId) {
        playAnimation(animationId);
    }

    public void playAnimationGroup(int animationId) {
        playAnimation(animationId);
    }

    public void stopAnimationGroup(int animationId) {
        stopGroup(animationId);
    }

    public void cancelAnimation(int animationId) {
        stopGroup(animationId);
    }

    /** Stops the group so that the next start begins from its first frame. */
    public void prepareAnimation(int animationId) {
        stopGroup(animationId);
    }

    public void startAnimation(int animationId) {
        onStartAnimation(animationId);
    }

    public void onStartAnimation(int animationId) {
        handleAnimationId(animationId);
    }

    public void handleAnimationId(int animationId) {
        playAnimation(animationId);
    }

    /** An event of the host (a key press, a panel change) starts the animation of that id. */
    public void onEvent(int eventId) {
        startAnimation(eventId);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnEndListener(Observers.EndListener listener) {
        this.endListener = listener;
    }

    @Override
    public void setFrameRate(int frameRate) {
        super.setFrameRate(frameRate);
        groupManager.dispatcher.setFrameRate(frameRate);
    }

    // ---- scene ----

    public void setEffectEnv(int requestScene, boolean nightMode, boolean enableHdr) {
        this.requestScene = requestScene;
        this.nightMode = nightMode;
        this.hdrEnabled = enableHdr;
        onEnvChanged(requestScene, nightMode, enableHdr);
    }

    public void onEnvChanged(int scene, boolean darkMode, boolean hdr) {
    }

    public void configure(int requestScene, boolean nightMode, boolean enableHdr) {
        setEffectEnv(requestScene, nightMode, enableHdr);
    }

    public void onSceneChanged(int scene) {
        requestScene = scene;
    }

    /** Tells the surface listeners the scene that the effect is shown in. */
    public void setScene(int scene) {
        onSceneChanged(scene);
        for (Object l : surfaceChangeListeners) {
            if (l instanceof SurfaceChangeListener) ((SurfaceChangeListener) l).onSceneChanged(scene);
        }
    }

    public void onModeChanged(int mode) {
        setEffectId(mode);
    }

    public void setEffectId(int effectId) {
        mEffectId = effectId;
        id = effectId;
    }

    // ---- shape ----

    public void setOnShapeChangedListener(OnShapeChangedListener listener) {
        this.shapeChangedListener = listener;
        if (listener != null && mWidth > 0) listener.onShapeChanged(offsetX, offsetY, mWidth, mHeight);
    }

    public void setOnUpdateListener(OnShapeChangedListener listener) {
        setOnShapeChangedListener(listener);
    }

    public void setUpdateListener(OnShapeChangedListener listener) {
        setOnShapeChangedListener(listener);
    }

    /** An effect that listens to its own shape overrides this. */
    public void onShapeChanged(float left, float top, float width, float height) {
    }

    /** Rebuilds what depends on the shape, then tells the shape listener. */
    public void notifyShapeChanged() {
        updateShape();
        if (shapeChangedListener != null) shapeChangedListener.onShapeChanged(offsetX, offsetY, mWidth, mHeight);
        for (Object l : surfaceChangeListeners) {
            if (l instanceof SurfaceChangeListener) ((SurfaceChangeListener) l).onShapeChanged(offsetX, offsetY, mWidth, mHeight);
        }
        for (Object l : mEffectListeners) {
            if (l instanceof SurfaceRectListener) ((SurfaceRectListener) l).updateRect(getLeft(), getTop(), getRight(), getBottom());
        }
        for (Object l : mScaleListeners) {
            if (l instanceof ScaleRatioListener) {
                ScaleRatioListener s = (ScaleRatioListener) l;
                s.onScaleRatioChanged(mScale, mScale, mWidth, mHeight);
                s.setScaleRatio(mWidth, mHeight, mWidth * mScale, mHeight * mScale);
                s.onStateChanged(mWidth);
                s.onSizeChanged(mWidth, mHeight);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        mWidth = width;
        mHeight = height;
        onSizeChanged(width, height);
        notifyShapeChanged();
    }

    /** Rebuilds the nodes that follow the shape; the base has none. */
    public void updateShape() {
    }

    public void setPosition(float x, float y) {
        offsetX = x;
        offsetY = y;
        for (Object l : surfaceChangeListeners) {
            if (l instanceof SurfaceChangeListener) ((SurfaceChangeListener) l).onOffsetChanged((int) x, (int) y);
        }
        notifyShapeChanged();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        notifyShapeChanged();
    }

    public void setShapePath(Path path) {
        shapePath = path;
        notifyShapeChanged();
    }

    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }
    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public int getEffectWidth() { return mWidth; }
    public int getEffectHeight() { return mHeight; }
    public float getArcWidth() { return mWidth * mScale; }
    public float getArcHeight() { return mHeight * mScale; }
    public float getLeft() { return offsetX; }
    public float getTop() { return offsetY; }
    public float getRight() { return offsetX + mWidth; }
    public float getBottom() { return offsetY + mHeight; }
    public float getLeftBound() { return getLeft(); }
    public float getTopBound() { return getTop(); }
    public float getRightBound() { return getRight(); }
    public float getBottomBound() { return getBottom(); }

    // ---- drawing ----

    public void invalidateEffect() {
        invalidate();
    }

    public void requestRender() {
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!enabled || !visible) return;
        onDraw(canvas);
    }

    public void onDraw(Canvas canvas) {
        drawLayer(canvas);
    }

    public void drawLayer(Canvas canvas) {
        drawContent(canvas);
        drawOverlay(canvas);
    }

    public void drawContent(Canvas canvas) {
        if (clipPath != null && !clipPath.isEmpty()) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public void setClipPath(Path path) {
        clipPath = path;
    }

    public void drawOverlay(Canvas canvas) {
    }

    // ---- nodes ----

    /** The surface light: the colour plate drawn over the effect's rectangle. */
    public ColorPlateEffect colorPlate;
    public ColorPlateEffect mColorPlateEffect;
    public ColorPlateEffect mColorPlateShader;
    public boolean mColorPlateEnabled = true;
    public EffectRenderer.RectRenderer mSurfaceLight;
    public final Paint surfacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean mDrawBaseLight = true;
    public EffectRenderer.BlurRenderer mBlurNode;
    public EffectRenderer.BlurRenderer mOuterBlurNode;
    public EffectRenderer.BlurRenderer outerRadius;
    public EffectRenderer.GroupRenderer mainNode;
    public EffectController mController;
    public EffectController surfaceController;
    public final Host mHost = new Host();
    public final Context effectContext;
    public float mBlurRadius;
    public float level = 1.0f;
    public float lightRatio = 1.0f;
    public float lightIntensity = 1.0f;
    public float lightRadius;
    public float lightAlpha = 1.0f;
    public float mTargetAlpha = 1.0f;
    public int lightType;
    public float intensity = 1.0f;
    public int style;
    public int timeout;
    public float maskOffset;
    public float growScale = 1.0f;
    public float strokeScale = 1.0f;
    public float baseWidth;
    public float mBaseWidth;
    public float edgeInset;
    public float mEdgeOffset;
    public int heightInset;
    public float shapeOffset;
    public float paddingTop;
    public float mPaddingTop;
    public boolean baseBlurEnabled;
    /** The colour plate's colour scheme. */
    public int colorIndex;
    /** Width that the colour plate's scale is relative to: a width of half of it doubles the plate. */
    public float refWidth = 1080f;
    /** Set once the effect is ready to draw. */
    public boolean ready;
    /** Clips what the effect draws, when set and not empty. */
    public Path clipPath;
    public EffectRenderer.GlowRenderer glowRenderer;
    /** How far the press diffusion has spread; 0 at rest, negative while pressed. */
    public float diffusionOffset;

    /** The host that shows the effect: its scheduler asks for frames at a rate. */
    public final class Host {
        public final Scheduler scheduler = new Scheduler();
    }

    public final class Scheduler {
        public void request(int frameRate) {
            setFrameRate(frameRate);
            invalidate();
        }
    }

    /** Adds the surface light: a rectangle filled with the colour plate of this effect's id. */
    public void initSurface() {
        if (mSurfaceLight != null) return;
        colorPlate = new ColorPlateEffect(effectContext, mEffectId, mWidth);
        mColorPlateEffect = colorPlate;
        mColorPlateShader = colorPlate;
        surfacePaint.setShader(colorPlate);
        mSurfaceLight = new EffectRenderer.RectRenderer(surfacePaint);
        mSurfaceLight.bounds = renderBounds;
        mController = new EffectController(groupManager.dispatcher);
        surfaceController = mController;
        addRenderer(mSurfaceLight);
    }

    public void prepareSurface() {
        initSurface();
    }

    public void setupRender() {
        initSurface();
    }

    /** Applies the default light settings to the colour plate. */
    public void prepareEffect() {
        setLightIntensity(lightIntensity);
        setLightAlpha(lightAlpha);
    }

    public void applyDefaults() {
        prepareEffect();
    }

    /** Adds the blur node that blurs what the effect draws. */
    public void initBlurNode() {
        if (mBlurNode != null) return;
        mBlurNode = new EffectRenderer.BlurRenderer();
        mBlurNode.setBlurRadius(mBlurRadius);
        addRenderer(mBlurNode);
    }

    /** Adds the blur node of the outer glow. */
    public void setupBlurNode() {
        if (mOuterBlurNode != null) return;
        mOuterBlurNode = new EffectRenderer.BlurRenderer();
        mOuterBlurNode.setBlurRadius(mBlurRadius);
        outerRadius = mOuterBlurNode;
        mBlurNode = mOuterBlurNode;
        addRenderer(mOuterBlurNode);
    }

    /** Re-lays the render nodes over the current shape. */
    public void refreshNodes() {
        for (EffectRenderer.BaseRenderer renderer : renderers) renderer.resize(mWidth, mHeight);
        notifyShapeChanged();
    }

    public void setLightRatio(float ratio) {
        lightRatio = ratio;
        if (colorPlate != null) colorPlate.setLevel(ratio);
    }

    public void setLightIntensity(float value) {
        lightIntensity = value;
        if (colorPlate != null) colorPlate.setOpacity(value);
    }

    public void setLightAlpha(float alpha) {
        lightAlpha = alpha;
        surfacePaint.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
    }

    public void setLightRadius(float radius) {
        lightRadius = radius;
        if (mBlurNode != null) mBlurNode.setBlurRadius(radius);
    }

    public void setLightType(int type) {
        lightType = type;
        setEffectId(type);
    }

    /** The value that the host passes as the view's corner radius (see AiSkinConfig.setRadius). */
    public void setIntensity(float value) {
        intensity = value;
        setCornerRadius(value);
    }

    /** The light type that the host picks for day (205) or night (206). */
    public void setStyle(int style) {
        this.style = style;
        setLightType(style);
    }

    /** Starts the animation of that id: the host passes 3001 for the scan and 2000 for the loop. */
    public void setTimeout(int animationId) {
        this.timeout = animationId;
        startAnimation(animationId);
    }

    public void setBlurRadius(float radius) {
        mBlurRadius = radius;
        if (mBlurNode != null) mBlurNode.setBlurRadius(radius);
    }

    public void setDiffusionOffset(float offset) {
        diffusionOffset = offset;
        invalidate();
    }

    /** The progress of a press; an effect that shows it overrides this. */
    public void onProgress(float progress) {
        invalidate();
    }

    /** The effect's view was laid out at these edges. */
    public void onLayout(int left, int top, int right, int bottom) {
        setPosition(left, top);
    }

    /** The effect's new size, after the render nodes have taken it. */
    public void onSizeChanged(int width, int height) {
    }

    public void setMaskOffset(float offset) {
        maskOffset = offset;
    }

    public void setGrowScale(float scale) {
        growScale = scale;
    }

    public void setStrokeScale(float scale) {
        strokeScale = scale;
    }

    /**
     * The outline of the effect's shape as points (x, y pairs) grown by grow outward, for a flow
     * gradient with the given scale.
     */
    public GradientResult computeGradient(float scale, float grow) {
        GradientResult result = new GradientResult();
        float l = getLeft() - grow, t = getTop() - grow, r = getRight() + grow, b = getBottom() + grow;
        if (r <= l || b <= t) return result;
        result.points = new float[]{l, t, r, t, r, b, l, b, l, t};
        result.pointCount = 5;
        result.totalLength = 2 * (r - l + b - t) * (scale > 0 ? scale : 1f);
        return result;
    }

    /** The effects that this one's scale listeners and effect listeners follow. */
    public final List<Object> mScaleListeners = new ArrayList<>();
    public final List<Object> mEffectListeners = new ArrayList<>();
    public final List<Object> surfaceChangeListeners = new ArrayList<>();
    /** The scale listeners under the name that surface effects use. */
    public final List<Object> listeners = mScaleListeners;
}
