/*
 * Changes a view's size, margins, padding, outline, parent and touch handling. The many public
 * names are thin wrappers over a few workers: setSize, setMargins, the Integer setPadding,
 * removeFromParent and bindTouchHandlers. In these workers a null Integer means keep that side as
 * it is. Size and margins go through the view's LayoutParams and setLayoutParams; padding,
 * translation, alpha and visibility are set on the view itself. bindTouchHandlers sorts up to
 * three loosely typed handlers by the interfaces they implement, then installs one click listener
 * and one touch listener that dispatch to them.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * View helpers: layout size, margins and padding (a null value leaves that side as it is), taking
 * a view out of its parent, and touch feedback.
 */
public class ViewUtils {
    /**
     * Alpha that bindTouchHandlers gives a view while a finger is down. On up or cancel the view
     * goes back to 1, not to whatever alpha it had before the press.
     */
    private static final float PRESSED_ALPHA = 0.3f;

    /**
     * Protected rather than private so that ViewUtil and ViewLayoutUtils can extend this class and
     * reuse every helper under their own names.
     */
    protected ViewUtils() {
    }

    /** Told when a press on the view starts. */
    public interface PressStartListener {
        /**
         * Called from the touch listener that bindTouchHandlers installs, on ACTION_DOWN, right
         * after the view is dimmed.
         */
        void onPressStart();
    }

    /** Told when a press on the view ends. */
    public interface PressEndListener {
        /**
         * Called on both ACTION_UP and ACTION_CANCEL, after the view's alpha is set back to 1.
         */
        void onPressEnd();
    }

    /** Told when the finger leaves the view (every up). */
    public interface ReleaseListener {
        /**
         * Unlike PressEndListener, this is not called when the gesture is cancelled.
         */
        void onRelease();
    }

    /** How long a press lasts before it is a long press: the system's long-press time, in ms. */
    public static final long LONG_PRESS_DURATION = ViewConfiguration.getLongPressTimeout();

    /** Told when the view is clicked. */
    public interface ClickCallback {
        void onClick();
    }

    /** Told when the view is clicked. */
    public interface ActionListener {
        /**
         * ClickCallback and ActionListener are both run by the one click listener in
         * bindTouchHandlers. An object that implements both gets only onClick, because that type
         * is checked first.
         */
        void onAction();
    }

    public static void log(String tag, Object msg) {
        LogBase.i(tag, msg);
    }

    // ---- size ----

    private static ViewGroup.LayoutParams params(View view) {
        // A view that is not attached yet may have no layout params. It gets wrap-content
        // MarginLayoutParams here, so that setSize can still set a size and later margin calls
        // find margin params. The new object reaches the view only through setLayoutParams in
        // setSize.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    /**
     * Only the non-null sides change. For example, setHeight(v, 200) becomes setSize(v, null,
     * 200): the height turns into 200 and the old width stays. Special values such as MATCH_PARENT
     * (-1) pass through as they are.
     */
    public static void setSize(View view, Integer width, Integer height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params(view);
        if (width != null) {
            lp.width = width;
        }
        if (height != null) {
            lp.height = height;
        }
        // Writing the fields alone would not relayout the view; setLayoutParams stores the params
        // and requests a new layout.
        view.setLayoutParams(lp);
    }

    public static void setHeight(View view, int height) {
        setSize(view, null, height);
    }

    public static void setWidth(View view, int width) {
        setSize(view, width, null);
    }

    public static void setLayoutSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void updateSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void setLayoutWidth(View view, int width) {
        setSize(view, width, null);
    }

    public static void setLayoutHeight(View view, int height) {
        setSize(view, null, height);
    }

    public static void setViewWidth(View view, int width) {
        setSize(view, width, null);
    }

    public static void setViewHeight(View view, int height) {
        setSize(view, null, height);
    }

    /** A text or image view's largest height. */
    public static void setMaxHeight(View view, int height) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxHeight(height);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxHeight(height);
        }
    }

    /** A progress bar's track height. */
    public static void setProgressHeight(View view, int height) {
        // Minimum and maximum are set to the same value so the bar's drawn height is pinned to it.
        // The layout height is then set for any non-null view, whether or not it is a progress
        // bar.
        if (view instanceof ProgressBar) {
            ((ProgressBar) view).setMinHeight(height);
            ((ProgressBar) view).setMaxHeight(height);
        }
        setSize(view, null, height);
    }

    public static void setProgressBarHeight(View view, int height) {
        setProgressHeight(view, height);
    }

    // ---- margins ----

    /** Sets the margins that are not null (start and end, left and right alike). */
    public static void setMargins(View view, Integer start, Integer top, Integer end, Integer bottom) {
        // Does nothing when the params are not margin params, including when the view has none
        // yet. This differs from setSize, which creates params.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Both the absolute and the relative field get the value, so the start side receives it
        // whether the parent reads left/right or start/end margins. For example, start 16 sets
        // leftMargin and marginStart to 16.
        if (start != null) {
            lp.leftMargin = start;
            lp.setMarginStart(start);
        }
        if (top != null) {
            lp.topMargin = top;
        }
        if (end != null) {
            lp.rightMargin = end;
            lp.setMarginEnd(end);
        }
        if (bottom != null) {
            lp.bottomMargin = bottom;
        }
        // Reassigning the same params object makes the view request a layout, so the new margins
        // take effect.
        view.setLayoutParams(lp);
    }

    public static void setMarginPair(View view, Integer start, Integer top, Integer end, Integer bottom) {
        setMargins(view, start, top, end, bottom);
    }

    /**
     * Despite its name, this sets all four margins (the ints box to non-null Integers). It does
     * not run a layout pass.
     */
    public static void layout(View view, int left, int top, int right, int bottom) {
        setMargins(view, left, top, right, bottom);
    }

    public static void setMargin(View view, int margin) {
        setMargins(view, margin, margin, margin, margin);
    }

    public static void applyMargin(View view, int margin) {
        setMargin(view, margin);
    }

    /**
     * Top and bottom are passed as null, so they keep their current margins.
     */
    public static void setHorizontalMargin(View view, int margin) {
        setMargins(view, margin, null, margin, null);
    }

    public static void setMarginStart(View view, int margin) {
        setMargins(view, margin, null, null, null);
    }

    public static void updateMarginStart(View view, int margin) {
        setMarginStart(view, margin);
    }

    public static void setMarginLeft(View view, int margin) {
        setMarginStart(view, margin);
    }

    public static void setLeftMargin(View view, int margin) {
        setMarginStart(view, margin);
    }

    public static void setMarginEnd(View view, int margin) {
        setMargins(view, null, null, margin, null);
    }

    public static void updateMarginEnd(View view, int margin) {
        setMarginEnd(view, margin);
    }

    public static void setEndMargin(View view, int margin) {
        setMarginEnd(view, margin);
    }

    public static void setMarginRight(View view, int margin) {
        setMarginEnd(view, margin);
    }

    public static void setRightMargin(View view, int margin) {
        setMarginEnd(view, margin);
    }

    public static void setMarginTop(View view, int margin) {
        setMargins(view, null, margin, null, null);
    }

    public static void setTopMargin(View view, int margin) {
        setMarginTop(view, margin);
    }

    public static void setTopOffset(View view, int margin) {
        setMarginTop(view, margin);
    }

    public static void setMarginBottom(View view, int margin) {
        setMargins(view, null, null, null, margin);
    }

    public static void setBottomMargin(View view, int margin) {
        setMarginBottom(view, margin);
    }

    public static void updateBottomMargin(View view, int margin) {
        setMarginBottom(view, margin);
    }

    /**
     * The ints box to Integer, so this resolves to the Integer setPadding and sets all four sides
     * as relative padding: start and end, not left and right.
     */
    public static void setPaddings(View view, int start, int top, int end, int bottom) {
        setPadding(view, start, top, end, bottom);
    }

    /**
     * Also goes through boxing to the Integer overload, so one value lands on all four relative
     * sides.
     */
    public static void setPadding(View view, int padding) {
        setPadding(view, padding, padding, padding, padding);
    }

    public static void setMinHeight(View view, int height) {
        if (view != null) {
            view.setMinimumHeight(height);
        }
    }

    /** Moves the view by offset pixels down from where it is laid out. */
    public static void applyOffset(View view, int offset) {
        // Translation moves only where the view is drawn and touched. Its layout slot and its
        // neighbours stay put, and resetView sets it back to 0.
        if (view != null) {
            view.setTranslationY(offset);
        }
    }

    /** Places the view at x, y with the given size. */
    public static void updatePosition(View view, int x, int y, int width, int height) {
        // The size is set even when the margin step is skipped because the params are not margin
        // params; x and y then have no effect. The position works only inside a parent that
        // honours start and top margins.
        setSize(view, width, height);
        setMargins(view, x, y, null, null);
    }

    // ---- padding ----

    /** Sets the paddings that are not null (start and end, left and right alike). */
    public static void setPadding(View view, Integer start, Integer top, Integer end, Integer bottom) {
        if (view == null) {
            return;
        }
        // Relative padding means start is the right side in a right-to-left layout. A null side is
        // filled from the view's current padding, so it is rewritten with its own value.
        view.setPaddingRelative(start != null ? start : view.getPaddingStart(),
                top != null ? top : view.getPaddingTop(),
                end != null ? end : view.getPaddingEnd(),
                bottom != null ? bottom : view.getPaddingBottom());
    }

    public static void setPaddingPair(View view, Integer start, Integer top, Integer end, Integer bottom) {
        setPadding(view, start, top, end, bottom);
    }

    public static void setViewPadding(View view, Integer start, Integer top, Integer end, Integer bottom) {
        setPadding(view, start, top, end, bottom);
    }

    public static void updatePadding(View view, Integer start, Integer top, Integer end, Integer bottom) {
        setPadding(view, start, top, end, bottom);
    }

    public static void applyPadding(View view, int padding) {
        setPadding(view, padding, padding, padding, padding);
    }

    public static void setVerticalPadding(View view, int padding) {
        // Sets top and bottom; start and end are left as they are.
        setPadding(view, null, padding, null, padding);
    }

    public static void setTextPadding(View view, int padding) {
        // Sets start and end, for space beside the text; top and bottom are left as they are.
        setPadding(view, padding, null, padding, null);
    }

    public static void setPaddingTop(View view, int padding) {
        setPadding(view, null, padding, null, null);
    }

    public static void setTopPadding(View view, int padding) {
        setPaddingTop(view, padding);
    }

    public static void setTopSpacing(View view, int padding) {
        setPaddingTop(view, padding);
    }

    public static void setPaddingBottom(View view, int padding) {
        setPadding(view, null, null, null, padding);
    }

    public static void setBottomPadding(View view, int padding) {
        setPaddingBottom(view, padding);
    }

    public static void updatePaddingBottom(View view, int padding) {
        setPaddingBottom(view, padding);
    }

    public static void setPaddingStart(View view, int padding) {
        setPadding(view, padding, null, null, null);
    }

    public static void setStartPadding(View view, int padding) {
        setPaddingStart(view, padding);
    }

    public static void setStartSpacing(View view, int padding) {
        setPaddingStart(view, padding);
    }

    public static void setPaddingLeft(View view, int padding) {
        setPaddingStart(view, padding);
    }

    public static void setPaddingEnd(View view, int padding) {
        setPadding(view, null, null, padding, null);
    }

    public static void setEndPadding(View view, int padding) {
        setPaddingEnd(view, padding);
    }

    public static void setEndSpacing(View view, int padding) {
        setPaddingEnd(view, padding);
    }

    public static void setPaddingRight(View view, int padding) {
        setPaddingEnd(view, padding);
    }

    // ---- outline ----

    /** Clips the view to a rectangle with corners of the given radius. */
    public static void setCornerRadius(View view, Integer radius) {
        // A null radius leaves any outline and clipping the view already has untouched.
        if (view == null || radius == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Computed each time the view asks for its outline from its current width and
                // height, so the rounded rectangle follows later size changes. The radius is fixed
                // when the provider is made.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow. With it, the view's content is also cut
        // off at the rounded corners.
        view.setClipToOutline(true);
    }

    public static void applyCornerRadius(View view, int radius) {
        setCornerRadius(view, radius);
    }

    // ---- parent ----

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent is removed from. A view that is the root of a window has a
        // parent that is not a ViewGroup, and is left where it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detachFromParent(View view) {
        removeFromParent(view);
    }

    public static void detach(View view) {
        removeFromParent(view);
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }

    /** Moves view into parent (out of its old parent first). */
    public static void attach(View view, ViewGroup parent) {
        // A view that is already in this parent returns early. It is not removed and added back,
        // which would move it to the end of the children.
        if (view == null || parent == null || view.getParent() == parent) {
            return;
        }
        removeFromParent(view);
        // Appended as the last child of the new parent.
        parent.addView(view);
    }

    /** Empties a cached view and takes it out of its parent. */
    public static void release(View view) {
        // Children are removed first so the cached group is empty, then the group itself leaves
        // its parent.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        removeFromParent(view);
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE also frees the view's space in layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static void dismiss(View view) {
        hide(view);
    }

    /** Puts a moved, scaled or faded view back as it was laid out. */
    public static void resetView(View view) {
        if (view == null) {
            return;
        }
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    /** Lays out and draws the view again after its style changed. */
    public static void updateViewStyle(View view) {
        if (view != null) {
            // requestLayout measures again for style changes that alter size; invalidate redraws
            // even when the size stays the same.
            view.requestLayout();
            view.invalidate();
        }
    }

    public static Typeface getSkbTypeface() {
        return Typeface.DEFAULT;
    }

    // ---- touch feedback ----

    /**
     * Binds each handler by what it is: press start and press end listeners hear the press (and
     * the view dims while pressed), click callbacks, actions, Runnables and functions hear the
     * click, touch and long-press listeners and accessibility delegates are set on the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindTouchHandlers(View view, Object first, Object second, Object third) {
        if (view == null) {
            return;
        }
        // Any of the three may be null, because instanceof is false for null.
        Object[] handlers = {first, second, third};
        // If more than one handler is a touch listener, the last one in argument order wins.
        // Long-click listeners and accessibility delegates below behave the same way.
        View.OnTouchListener touch = null;
        boolean click = false;
        for (Object h : handlers) {
            if (h instanceof View.OnTouchListener) {
                touch = (View.OnTouchListener) h;
            }
            if (h instanceof View.OnLongClickListener) {
                view.setOnLongClickListener((View.OnLongClickListener) h);
            }
            if (h instanceof View.AccessibilityDelegate) {
                view.setAccessibilityDelegate((View.AccessibilityDelegate) h);
            }
            // One handler can count as several kinds. For example, an object that is both a
            // Runnable and a touch listener is both run on click and given each touch event.
            click |= h instanceof ClickCallback || h instanceof ActionListener || h instanceof Runnable
                    || h instanceof Function0 || h instanceof View.OnClickListener;
        }
        if (click) {
            // Installed only when there is a click handler, so a click listener already on the
            // view survives calls that pass none; otherwise it is replaced.
            view.setOnClickListener(v -> {
                for (Object h : handlers) {
                    // Handlers run in argument order. Each one is called once, through the first
                    // of these types it matches, so a Runnable that is also a ClickCallback gets
                    // only onClick.
                    if (h instanceof ClickCallback) {
                        ((ClickCallback) h).onClick();
                    } else if (h instanceof ActionListener) {
                        ((ActionListener) h).onAction();
                    } else if (h instanceof Runnable) {
                        ((Runnable) h).run();
                    } else if (h instanceof Function0) {
                        ((Function0<?>) h).invoke();
                    } else if (h instanceof View.OnClickListener) {
                        ((View.OnClickListener) h).onClick(v);
                    }
                }
            });
        }
        // touch is reassigned in the loop, so the lambda cannot capture it. This effectively final
        // copy holds its last value.
        View.OnTouchListener inner = touch;
        // Always installed, even with no press handlers, so it replaces any touch listener the
        // view had. Every press then dims the view.
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(PRESSED_ALPHA);
                for (Object h : handlers) {
                    if (h instanceof PressStartListener) {
                        ((PressStartListener) h).onPressStart();
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
                for (Object h : handlers) {
                    if (h instanceof PressEndListener) {
                        ((PressEndListener) h).onPressEnd();
                    }
                    if (h instanceof ReleaseListener && action == MotionEvent.ACTION_UP) {
                        ((ReleaseListener) h).onRelease();
                    }
                }
            }
            // Returning false lets the view's own onTouchEvent run, which is what fires the click
            // and long-click listeners. If the passed touch listener returns true on ACTION_DOWN,
            // the click handlers never run.
            return inner != null && inner.onTouch(v, event);
        });
    }

    /**
     * This and every method below pass their three handlers unchanged to bindTouchHandlers; only
     * the name differs.
     */
    public static void bindClickListeners(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setupItemView(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setupView(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setTouchFeedback(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setOnTouchFeedback(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setTouchListener(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setClickFeedback(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setPressEffect(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void applyPressEffect(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void applySkinAttrs(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setTouchActions(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setOnClickCallback(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void bindAction(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void applyAccessibility(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setAccessibilityInfo(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setTouchHandler(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }

    public static void setTouchEffect(View view, Object first, Object second, Object third) {
        bindTouchHandlers(view, first, second, third);
    }
}
