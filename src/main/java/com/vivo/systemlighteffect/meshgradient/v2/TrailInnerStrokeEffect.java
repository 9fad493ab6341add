/*
 * Draws a light effect shaped as a circle fitted to the view. The constructor sets the effect
 * enabled and visible and registers two animations, under ids 1001 and 1002. onSizeChanged caches
 * the new size, recomputes the arc size, builds the circular shape path and logs an angle derived
 * from the arc. draw hands off to the base class only once a positive size has been set.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import java.util.Arrays;

import animation.Observers;
import app.view.binding.ViewBindingAdapter;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import app.symbol.panel.EffectCallback;
import panel.ProgressCallback;
import shader.ShaderUpdater;
import device.util.ScreenUtils;

public class TrailInnerStrokeEffect extends BaseLightEffect {

    private static final String TAG = "TrailInnerStrokeEffect";
    private final static int TYPE_CIRCLE = 1;
    public float arcWidth;
    public float arcHeight;

    /**
     * Set only to TYPE_CIRCLE by the constructor, so the circle branch in onSizeChanged runs on
     * each size change.
     */
    public final int shapeType;

    /**
     * Last size applied by onSizeChanged; it would replace the incoming size only if useSystemSize
     * were false.
     */
    public int savedWidth;
    public int savedHeight;

    public final boolean useSystemSize = true;

    public float scale = 1f;

    public final boolean hardwareCanvas = true;


    public TrailInnerStrokeEffect(Context context) {
        super(context);
        shapeType = TYPE_CIRCLE;

        PathInterpolator fingerMoveInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        PathInterpolator fingerUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        boolean[] sidesStatus = new boolean[4];
        Arrays.fill(sidesStatus, true);
        ScreenUtils.dpToPx(context, 1.5F);
        enabled = true;
        visible = true;

        PathInterpolator othersInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1f);

        // Animation 1001 gets a 350 argument and the symmetric ease curve othersInterpolator; both
        // observers receive this effect.
        addAnimation(1001, new Observers(350, othersInterpolator, null,
                new ShaderUpdater(this),
                new ViewBindingAdapter(this)));

        addAnimation(1002, new Observers(
                new EffectCallback(5, this),
                new ProgressCallback(this, 3)));
    }

    @Override
    public final void draw(Canvas canvas) {
        // Skips drawing until onSizeChanged has stored a non-zero width and height, so the base
        // class does not draw with an empty size.
        if (width > 0 && height > 0) {
            super.draw(canvas);
        }
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // useSystemSize is the constant true, so the incoming w and h are used unchanged.
        int finalW = useSystemSize ? w : savedWidth;
        int finalH = useSystemSize ? h : savedHeight;
        super.onSizeChanged(finalW, finalH, oldw, oldh);
        LogTools.logInfo(TAG, "onSizeChanged: " + finalW +
                ", " + finalH +
                "; originSize = " + w + ", " + h +
                "; mIsSystemSizeChange = " + useSystemSize);
        width = finalW;
        height = finalH;
        savedWidth = finalW;
        savedHeight = finalH;
        // Arc size is recomputed after width and height are updated, and before the angle below is
        // derived from it.
        arcWidth = getArcWidth();
        arcHeight = getArcHeight();

        LogTools.logInfo(TAG, "[sizeChanged]  w:" + finalW + " h:" + finalH +
                "mPaddingLeft:" + 0 +
                ", mPaddingRight:" + 0 +
                ", mPaddingTop:" + this.paddingTop +
                ", mPaddingBottom:" + 0);
        if (shapeType == TYPE_CIRCLE) {

            int widthInPx = savedWidth;
            int heightInPx = savedHeight;
            Path path = new Path();
            // The circle is centred in the view plus the offsets, and its radius is half the
            // shorter side: 1080x2400 with zero offsets gives centre (540, 1200) and radius 540.
            float cx = widthInPx / 2f + getOffsetX();
            float cy = heightInPx / 2f + getOffsetY();
            float radius = Math.min(widthInPx, heightInPx) / 2f;
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            setShapePath(path);
        }

        float halfWidth = arcWidth / 2f;
        float halfHeight = arcHeight / 2f;
        // Angle of the arc's top-left corner measured clockwise from the top, normalised to [0,
        // 360): equal arc width and height give atan2(h, -w) = 135, 90 - 135 = -45, +360 = 315,
        // and the log reports 360 - 315 = 45.
        float degrees = (90.0f - ((float) Math.toDegrees(Math.atan2(halfHeight, (-halfWidth))))) % 360.0f;
        int round = Math.round(degrees < 0.0f ? degrees + 360.0f : degrees);
        LogTools.logInfo("VisibleArcUtil", "getRectTopLeftVertexOffsetPos offsetAngle:" + (360.0f - round));
    }

    @Override
    public final boolean needsHardwareCanvas() {
        return hardwareCanvas;
    }

}
