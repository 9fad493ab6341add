/*
 * Implements a vertical pull-to-reveal container: an optional header child sits hidden above the
 * top edge, and a slide child is shifted up or down by moveDistance when it is dragged directly or
 * when a nested scrolling child scrolls past its ends. Touch moves and nested scrolls both go
 * through dampedScrollBy or consumeScroll, which call applyHeaderTranslation, applyMoveDistance
 * and then updateStatusByDistance in that order, so the header and slide view stay in step.
 * Movement past the rest position is slowed by a power-curve damping and capped by the
 * per-direction over-scroll limits. The resulting status code is reported to a listener and saved
 * across instance-state restores, and onLayout re-applies the holding position after a restore.
 */
package com.vivo.ai.ime.customsymbol.animator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.view.NestedScrollingParent;

import ime.base.app.core.header.listener.OnHeaderStatusChangeListener;
import com.vivo.ai.ime.util.Logger;
import ime.base.app.core.util.system.device.common.PermissionUtils;
import ime.common.text.util.StringHelper;

public class HeaderLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Pointer id of the most recent secondary finger; -1 or an id missing from the event makes
     * ACTION_MOVE fall back to the primary pointer.
     */
    public int activePointerId;
    public boolean bottomOverScrollEnabled;
    /**
     * Largest distance the slide view may be pushed upward (negative moveDistance); 0 turns off
     * damping for upward drags.
     */
    public int bottomOverScroll;
    public boolean headerCanSlide;
    public View headerView;
    public int headerViewHeight;
    public boolean isOverScrolling;
    public float lastActivePointerY;
    /**
     * 1 after a positive dy (content pushed upward), 2 after a negative one; moves under 3 px
     * leave it unchanged.
     */
    public int lastScrollDirection;
    public float lastTouchY;
    /**
     * While set, direct touches and nested scrolls are ignored; it is cleared on ACTION_DOWN,
     * detach and the next computeScroll.
     */
    public boolean listenResetAnimation;
    /**
     * Current vertical translation of the slide view in pixels: 0 at rest, positive when pulled
     * down to reveal the header, negative when pushed up.
     */
    public int moveDistance;
    public View slideView;
    public OnHeaderStatusChangeListener statusChangeListener;
    public boolean topOverScrollEnabled;
    public int topOverScroll;
    public boolean touchEnabled;
    public float velocityMultiplier;
    /**
     * One of the codes listed above updateStatusByDistance; only this value is persisted in
     * HeaderState.
     */
    public int headerStatus;
    public float dampCoeffFix;
    public float dampCoeffZoom;
    public float dampCoeffPow;

    public void setTouchEnable(boolean enable) {
        this.touchEnabled = enable;
    }

    public void setListenResetAnimation(boolean listenResetAnimation) {
        this.listenResetAnimation = listenResetAnimation;
    }

    /**
     * The limit is read at the moment over-scroll is enabled, so a later change to the device
     * value needs another call.
     */
    public void setTopOverScrollEnable(boolean enable) {
        this.topOverScroll = enable ? PermissionUtils.getOverScrollDistance(getContext()) : 0;
        this.topOverScrollEnabled = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        this.bottomOverScroll = enable ? PermissionUtils.getOverScrollDistance(getContext()) : 0;
        this.bottomOverScrollEnabled = enable;
    }

    public void setDampCoeffZoom(float dampCoeffZoom) {
        this.dampCoeffZoom = dampCoeffZoom;
    }

    public void setDampCoeffPow(float dampCoeffPow) {
        this.dampCoeffPow = dampCoeffPow;
    }

    public void setDampCoeffFix(float dampCoeffFix) {
        this.dampCoeffFix = dampCoeffFix;
    }

    public void setVelocityMultiplier(float velocityMultiplier) {
        this.velocityMultiplier = velocityMultiplier;
    }

    public void setStatusChangeListener(OnHeaderStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setHeaderCanSlide(boolean headerCanSlide) {
        this.headerCanSlide = headerCanSlide;
    }

    public int getHeaderStatus() {
        return this.headerStatus;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public View getSlideView() {
        return this.slideView;
    }

    protected HeaderLayout() {
        super(null);
    }

    public HeaderLayout(Context context) {
        super(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only an ACTION_DOWN landing in the strip uncovered above the slide view; with
        // moveDistance 50 a down at y 40 is taken, one at y 60 goes to the children.
        return this.touchEnabled && ev.getActionMasked() == 0 && ev.getY() < ((float) this.moveDistance);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        int newPointerIndex = 0;
        if (this.touchEnabled && !this.listenResetAnimation) {
            int actionIndex = event.getActionIndex();
            int actionMasked = event.getActionMasked();
            // Masked actions: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer up.
            if (actionMasked != 0) {
                if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        // Prefer the tracked secondary pointer, fall back to the primary touch position
                        int pointerIndex = event.findPointerIndex(this.activePointerId);
                        float deltaY;
                        if (this.activePointerId != -1 && pointerIndex != -1) {
                            float y = event.getY(pointerIndex);
                            deltaY = y - this.lastActivePointerY;
                            this.lastActivePointerY = y;
                        } else {
                            float y = event.getY();
                            deltaY = y - this.lastTouchY;
                            this.lastTouchY = y;
                        }
                        // A finger moving down by 12 px gives deltaY 12 and dy -12, which
                        // dampedScrollBy turns into a downward pull; stopAtZero keeps an upward
                        // drag from crossing below the rest position.
                        int dy = -(int) deltaY;
                        updateScrollDirection(dy);
                        dampedScrollBy(dy, true);
                        return true;
                    }
                    if (actionMasked != 3) {
                        if (actionMasked != 5) {
                            // Only the release of the tracked secondary pointer needs handling;
                            // other releases are consumed without change.
                            if (actionMasked != 6 || event.getPointerId(actionIndex) != this.activePointerId) {
                                return true;
                            }
                            // The tracked pointer went up: switch to another remaining pointer
                            if (actionIndex == 0) {
                                newPointerIndex = 1;
                            }
                            this.activePointerId = event.getPointerId(newPointerIndex);
                            this.lastActivePointerY = event.getY(newPointerIndex);
                            return true;
                        }
                        // A newly pressed finger becomes the tracked pointer, and its y becomes
                        // the baseline for the next move delta.
                        this.activePointerId = event.getPointerId(actionIndex);
                        this.lastActivePointerY = event.getY(actionIndex);
                        return true;
                    }
                }
                logStopNestedScroll();
                throw null;
            }
            // A new press ends any ignore period and resets both baselines so the first move delta
            // starts from here.
            this.listenResetAnimation = false;
            this.lastTouchY = event.getY();
            this.lastActivePointerY = event.getY();
            return true;
        }
        return false;
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // With no children both views stay null and the layout stays inert.
        if (childCount <= 0) {
            Logger.error("HeaderLayout", "layout no child");
            return;
        }
        // A lone child is the slide view with no header; otherwise the first two children are
        // header and slide, and further children get no role here.
        if (childCount == 1) {
            this.headerView = null;
            this.slideView = getChildAt(0);
        } else {
            this.headerView = getChildAt(0);
            this.slideView = getChildAt(1);
        }
        if (this.slideView == null) {
            throw new RuntimeException("HeaderLayout must have at least one child!");
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.listenResetAnimation = false;
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("HeaderLayout", "onConfigurationChanged");
        if (this.headerView != null && this.slideView != null) {
            // Deferred with post, then only the two resting states are snapped back without
            // animation using the current headerViewHeight; statuses 1, 3 and 4 are left as they
            // are.
            post(new Runnable() { // from class: com.vivo.ai.ime.customsymbol.animator.HeaderLayout.1
                @Override // java.lang.Runnable
                public void run() {
                    int status = HeaderLayout.this.headerStatus;
                    if (status != 0) {
                        if (status != 2) {
                            return;
                        }
                        Logger.debug("HeaderLayout", "springToHoldingDirectly");
                        HeaderLayout headerLayout = HeaderLayout.this;
                        headerLayout.applyHeaderTranslation(headerLayout.headerViewHeight);
                        headerLayout.applyMoveDistance(headerLayout.headerViewHeight);
                        headerLayout.updateStatusByDistance(headerLayout.moveDistance);
                        return;
                    }
                    Logger.debug("HeaderLayout", "springToResetDirectly");
                    HeaderLayout.this.applyHeaderTranslation(0);
                    HeaderLayout.this.applyMoveDistance(0);
                    HeaderLayout.this.updateStatusByDistance(HeaderLayout.this.moveDistance);
                }
            });
        }
    }

    @Override // android.view.View
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        HeaderState ss = new HeaderState(superState);
        // moveDistance is not saved; onLayout rebuilds the holding offset from status 2 alone.
        ss.status = this.headerStatus;
        StringBuilder builder = StringHelper.newBuilder("onSaveInstanceState mHeaderViewHeight:");
        builder.append(this.headerViewHeight);
        builder.append(" mStatus:");
        builder.append(this.headerStatus);
        builder.append(" mIsHeaderCanSlide:");
        StringHelper.appendAndLog(builder, this.headerCanSlide, "HeaderLayout");
        return ss;
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        HeaderState ss = (HeaderState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.headerStatus = ss.status;
        StringBuilder builder = StringHelper.newBuilder("onRestoreInstanceState mHeaderViewHeight:");
        builder.append(this.headerViewHeight);
        builder.append(" mStatus:");
        builder.append(this.headerStatus);
        builder.append(" mIsHeaderCanSlide:");
        StringHelper.appendAndLog(builder, this.headerCanSlide, "HeaderLayout");
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is re-measured against the full parent specs with no space used by siblings,
        // so the header's height does not shrink the slide view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int l, int t2, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // headerViewHeight is refreshed on every layout and feeds the damping formula and the
        // status thresholds.
        View view = this.headerView;
        if (view != null) {
            this.headerViewHeight = view.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            // The header is laid out above the visible area
            int left = lp.leftMargin + paddingLeft;
            // With a 120 px header and no padding or margins its top is -120, so a translation of
            // 120 brings it fully into view.
            int top = lp.topMargin + paddingTop - this.headerViewHeight;
            view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
        }
        View slideView = this.slideView;
        if (slideView != null) {
            MarginLayoutParams lp2 = (MarginLayoutParams) slideView.getLayoutParams();
            int left = paddingLeft + lp2.leftMargin;
            int top = paddingTop + lp2.topMargin;
            slideView.layout(left, top, slideView.getMeasuredWidth() + left, slideView.getMeasuredHeight() + top);
        }
        // Restores the holding position after a state restore, when status says 2 but no offset
        // has been applied yet.
        if (this.headerStatus == 2 && this.moveDistance == 0) {
            Logger.debug("HeaderLayout", "springToHoldingDirectly");
            applyHeaderTranslation(this.headerViewHeight);
            applyMoveDistance(this.headerViewHeight);
            updateStatusByDistance(this.moveDistance);
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Bit 2 is the vertical scroll axis; horizontal-only nested scrolls are declined.
        return (nestedScrollAxes & 2) != 0;
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes);
        throw null;
    }

    public final void logStopNestedScroll() {
        StringHelper.newBuilder("onStopNestedScroll:mMoveDistance ").append(this.moveDistance)
                .append(" mHeaderViewHeight:").append(this.headerViewHeight)
                .append(" mLastScrollDirection:").append(this.lastScrollDirection).append(" isFinished:");
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onStopNestedScroll(View target) {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (this.listenResetAnimation) {
            return;
        }
        // The child's leftover scroll moves this layout, with stopAtZero false so it may cross the
        // rest position; a list at its top with dyUnconsumed -30 is pulled down.
        dampedScrollBy(dyUnconsumed, false);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (this.listenResetAnimation) {
            return;
        }
        // Runs before the child scrolls, so any offset is first taken back toward rest and the
        // child only scrolls what remains.
        updateScrollDirection(dy);
        this.listenResetAnimation = false;
        consumeScroll(dy, consumed);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        int distance = this.moveDistance;
        // At rest the state is reset and a fling toward a disabled over-scroll side is handed to
        // the child untouched.
        if (distance == 0) {
            this.isOverScrolling = false;
            this.headerStatus = 0;
            if (!this.topOverScrollEnabled && velocityY < 0.0f) {
                return false;
            }
            if (!this.bottomOverScrollEnabled && velocityY > 0.0f) {
                return false;
            }
        }
        if (this.isOverScrolling) {
            Logger.debug("HeaderLayout", "PreFling forbidden, Is over scrolling!");
            return true;
        }
        // A fling that would carry the slide view further from rest is consumed here rather than
        // passed to the child.
        if ((velocityY > 0.0f && distance > 0) || (velocityY < 0.0f && distance < 0)) {
            return true;
        }
        handleFlingVelocity(velocityY);
        return false;
    }

    public final void updateScrollDirection(int dy) {
        if (Math.abs(dy) < 3) {
            return;
        }
        this.lastScrollDirection = dy > 0 ? 1 : 2;
    }

    public final void handleFlingVelocity(float velocityY) {
        throw null;
    }

    public final void consumeScroll(int dy, int[] consumed) {
        int distance = this.moveDistance;
        // Acts only when dy and moveDistance share a sign, that is when the scroll drives the view
        // back toward 0.
        if ((dy <= 0 || distance <= 0) && (dy >= 0 || distance >= 0)) {
            return;
        }
        // Clamps so the view stops exactly at rest: moveDistance 50 with dy 80 consumes 50 and
        // lands on 0; moveDistance -40 with dy -10 consumes -10 and lands on -30.
        if (Math.abs(dy) > Math.abs(this.moveDistance)) {
            dy = this.moveDistance;
        }
        consumed[1] = dy;
        int cDy = this.moveDistance - dy;
        if (this.headerCanSlide) {
            applyHeaderTranslation(cDy);
        }
        applyMoveDistance(cDy);
        updateStatusByDistance(this.moveDistance);
    }

    public final void dampedScrollBy(int dy, boolean stopAtZero) {
        if (dy == 0) {
            return;
        }
        int distance = this.moveDistance;
        float delta;
        // Damping applies only outside the header's own range (at or below rest, at or past its
        // height) or when the header cannot slide; inside that range the drag moves one to one.
        if (distance <= 0 || distance >= this.headerViewHeight || !this.headerCanSlide) {
            delta = dy;
            float maxOverScroll = delta > 0.0f ? this.bottomOverScroll : this.topOverScroll;
            if (maxOverScroll != 0.0f) {
                // Damping grows with the distance already scrolled past the resting position
                int height = this.headerViewHeight;
                // Divisor is zoom * ((distance past the resting edge) / limit)^pow + fix; with
                // header height 0, zoom 2, pow 1, fix 1, limit 200 and distance 100, a dy of -20
                // becomes -10, and at distance 0 the divisor is just fix.
                dy = (int) (delta / (distance >= height
                        ? this.dampCoeffZoom * (float) Math.pow((distance - height) / maxOverScroll, this.dampCoeffPow) + this.dampCoeffFix
                        : this.dampCoeffZoom * (float) Math.pow(distance / maxOverScroll, this.dampCoeffPow) + this.dampCoeffFix));
                delta = dy;
            }
        } else {
            delta = dy;
        }
        // Positive dy moves the view up, so it subtracts from moveDistance: current 100 and dy -10
        // give target 110.
        int offset = (int) (delta * -1.0f);
        int current = this.moveDistance;
        int target = offset + current;
        // Only a move from at or above rest to below it is clamped, so a view already below rest
        // can keep moving.
        if (stopAtZero && current >= 0 && target < 0) {
            target = 0;
        }
        if (current == target) {
            return;
        }
        // Header translation runs first because it compares against the old moveDistance; after
        // applyMoveDistance the two would be equal and the header would not move.
        if (this.headerCanSlide) {
            applyHeaderTranslation(target);
        }
        applyMoveDistance(target);
        updateStatusByDistance(this.moveDistance);
    }

    @Override // android.view.View
    public void computeScroll() {
        if (this.listenResetAnimation) {
            this.listenResetAnimation = false;
            this.headerCanSlide = false;
        }
    }

    /**
     * Negative distances leave the header where it is, so pushing the slide view up does not drag
     * the header; the call expects headerView to be set.
     */
    public final void applyHeaderTranslation(int distance) {
        if (distance >= 0 && this.moveDistance != distance) {
            if (Math.abs(distance) > Math.max(this.topOverScroll, this.bottomOverScroll)) {
                return;
            }
            this.headerView.setTranslationY(distance);
        }
    }

    /**
     * Rejects a move into a disabled direction or beyond the larger of the two over-scroll limits;
     * with topOverScroll 200, a request for 250 leaves moveDistance unchanged.
     */
    public final void applyMoveDistance(int distance) {
        if (!this.topOverScrollEnabled && distance > 0) {
            return;
        }
        if (!this.bottomOverScrollEnabled && distance < 0) {
            return;
        }
        if (Math.abs(distance) > Math.max(this.topOverScroll, this.bottomOverScroll)) {
            return;
        }
        if (this.moveDistance == distance) {
            return;
        }
        this.moveDistance = distance;
        View view = this.slideView;
        if (view != null) {
            view.setTranslationY(distance);
        }
    }

    // 0: reset, 1: partly shown, 2: holding, 3: over the header, 4: pulled below
    public final void updateStatusByDistance(int distance) {
        // With a 120 px header: 150 gives 3, 120 gives 2, 60 gives 1, 0 gives 0 and -10 gives 4;
        // with no header any positive distance gives 3.
        int height = this.headerViewHeight;
        if (distance > height) {
            setStatus(3);
        } else if (distance == height) {
            setStatus(2);
        } else if (distance > 0) {
            setStatus(1);
        } else if (distance == 0) {
            setStatus(0);
        } else {
            setStatus(4);
        }
    }

    private void setStatus(int status) {
        // Repeated statuses are filtered, so the listener hears only real transitions, given old
        // then new before the field changes.
        if (status == this.headerStatus) {
            return;
        }
        OnHeaderStatusChangeListener listener = this.statusChangeListener;
        if (listener != null) {
            listener.onStatusChanged(this.headerStatus, status);
        }
        this.headerStatus = status;
        // Any non-rest status marks the layout as over-scrolling, which makes onNestedPreFling
        // swallow flings.
        this.isOverScrolling = status != 0;
    }

    public static class HeaderState extends View.BaseSavedState {
        /**
         * A ClassLoaderCreator lets the framework pick the loader-aware constructor; both read
         * paths read the super state first and then status, matching writeToParcel.
         */
        public static final Parcelable.Creator<HeaderState> CREATOR = new Parcelable.ClassLoaderCreator<HeaderState>() {
            @Override // android.os.Parcelable.ClassLoaderCreator
            public HeaderState createFromParcel(Parcel in, ClassLoader loader) {
                return new HeaderState(in, loader);
            }

            @Override // android.os.Parcelable.Creator
            public HeaderState createFromParcel(Parcel in) {
                return new HeaderState(in);
            }

            @Override // android.os.Parcelable.Creator
            public HeaderState[] newArray(int size) {
                return new HeaderState[size];
            }
        };

        public int status;

        public HeaderState(Parcelable superState) {
            super(superState);
        }

        @Override // android.view.View.BaseSavedState, android.view.AbsSavedState, android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the super state so the read order in both constructors matches.
            dest.writeInt(this.status);
        }

        public HeaderState(Parcel in) {
            super(in);
            this.status = in.readInt();
        }

        @RequiresApi(api = 24)
        public HeaderState(Parcel in, ClassLoader loader) {
            super(in, loader);
            this.status = in.readInt();
        }
    }
}
