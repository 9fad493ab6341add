// Stand-in for the page indicator of the maker's widget library, which no registry serves: a row
// of dots, the selected one filled, with the public state that the program's listeners in
// app/pageindicator drive (scroll state, worm edges, fade colours and scale radii).
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VPageIndicatorImp extends View {
    /** Debug logging of the animators. */
    public static boolean B0 = false;

    /** Follows the pager's scroll: a(offset, position) moves the worm between two dots. */
    public final class ScrollTracker {
        public void a(float offset, int position) {
            E = position + offset;
            J = E;
            invalidate();
        }
    }

    public final ScrollTracker A0 = new ScrollTracker();
    /** Base dot colour and the colour drawn now (base with the animated alpha). */
    public int b0 = Color.GRAY;
    public int f0 = Color.GRAY;
    /** Fade colours and scale radii of the selected and the previous dot. */
    public int y;
    public int z;
    public float B = 1f;
    public float C = 1f;
    /** Worm edges, in dots, and whether the worm moves to the right. */
    public float E;
    public float J;
    public boolean K;
    /** True while the pager scrolls. */
    public boolean T;
    private int count;
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VPageIndicatorImp(Context context) {
        this(context, null);
    }

    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** color with the alpha of alpha (0 to 255). */
    public static int q(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The pager selected page position. */
    public static void a(VPageIndicatorImp indicator, int position) {
        indicator.K = position > indicator.selected;
        indicator.selected = position;
        indicator.E = position;
        indicator.J = position;
        indicator.invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** The pager's adapter changed; animate says whether to animate to the new state. */
    public void t(boolean animate) {
        if (selected >= count) {
            selected = Math.max(0, count - 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? b0 : f0);
            paint.setAlpha(i == selected ? 255 : 96);
            canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
