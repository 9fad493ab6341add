/*
 * Shows a fading preview of the current pen under a hovering stylus. genericMotionEvent records
 * the hover position and starts a 150 ms linear alpha animator, fading in on enter or on a late
 * move and fading out on exit. When a fade-in starts, one pen dab is rendered offscreen into
 * mHoverPreviewBitmap; when a fade-out ends, the bitmap is released. drawHoverPreviewBitmapIfNeed
 * paints that bitmap at the animated alpha, or an EraserHelper point for pen types 6 and 7.
 * Touch-down drops the preview, and the recorded up time delays hovering afterwards.
 */
package com.vivo.penengine.engine.draw.hoverpreview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.animation.AnimationUpdateRouter;

import com.vivo.doodle.engine.entity.Pen;
import com.vivo.doodle.engine.entity.Point;
import util.LogUtil;
import com.vivo.penengine.common.util.MathUtil;
import com.vivo.penengine.common.util.SystemPropertiesUtils;
import com.vivo.penengine.engine.draw.CanvasInfo;
import com.vivo.penengine.engine.draw.eraser.EraserHelper;
import com.vivo.penengine.engine.util.ConvertUtil;
import com.vivo.penengine.engine.util.DoodleUtil;
import com.vivo.penrender.pen.OffscreenDraw;

import java.util.ArrayList;

public class HoverPreviewHelper implements IHoverPreviewHelper {

   private static final String TAG = "HoverPreviewHelper";
   /**
    * These match the 500 and 100 ms literals used in genericMotionEvent.
    */
   private static final int HOVER_SHOW_DELAY_DURATION_AFTER_UP = 500;
   private static final int HOVER_ENTER_FILTER_DURATION_AFTER_UP = 100;

   private final View mCanvasView;
   /**
    * Supplies the touch canvas, offscreen renderer, pen size and visible rect; while it is null,
    * no bitmap is built.
    */
   private OnHoverPreviewOperationCallback mHoverPreviewCallback;
   private final CanvasInfo mCanvasInfo;
   private final Pen mCurrentPen;
   private final Paint mHoverPreviewPaint;
   private ValueAnimator mHoverPreviewAnimator;
   private Bitmap mHoverPreviewBitmap;
   private float mHoverX;
   private float mHoverY;
   /**
    * True from the start of a fade-in until the preview data is released. It gates drawing and
    * stops a hover move from showing the preview again.
    */
   private boolean mIsHovering;
   /**
    * Current preview alpha from 0 to 255. Each new animator starts from this value, so an exit at
    * 128 fades from 128 to 0.
    */
   private int mCurAlpha = 0;
   /**
    * Stays zero until the first up, so hover filtering never applies before any touch.
    */
   private long mLastUpEventTime;

   // Entry point for the animator update listener.
   public static void handleAnimatorUpdate(HoverPreviewHelper helper, ValueAnimator animator) {
      helper.updateAlpha(animator);
   }

   /**
    * The animated value is an Integer because the animator is built with ofInt; invalidating makes
    * the next draw repaint at the new alpha.
    */
   private void updateAlpha(ValueAnimator animator) {
      this.mCurAlpha = (Integer)animator.getAnimatedValue();
      this.mCanvasView.invalidate();
   }

   public HoverPreviewHelper(View canvasView, CanvasInfo canvasInfo) {
      this.mCanvasView = canvasView;
      this.mCanvasInfo = canvasInfo;
      this.mCurrentPen = canvasInfo.getCurrentPen();
      this.mHoverPreviewPaint = EraserHelper.generateEraserPaint();
   }

   private void recreateAndDrawHoverPreviewBitmap() {
      LogUtil.d("HoverPreviewHelper", "recreateAndDrawHoverPreviewBitmap");
      // Set before any early return, so pen types 6 and 7, which use no bitmap, still draw while
      // hovering.
      this.mIsHovering = true;
      this.recycleHoverBitmap();
      if (this.mHoverPreviewCallback == null) {
         return;
      }

      this.mHoverPreviewCallback.prepareTouchBitmap((Rect)null);
      if ((this.mCurrentPen.getPenType() == 6 || this.mCurrentPen.getPenType() == 7)) {
         return;
      }

      OffscreenDraw offscreenDraw = this.mHoverPreviewCallback.getOffscreenDrawForMainThread();
      Canvas touchCanvas = this.mHoverPreviewCallback.getCanvasForTouch();
      Rect visibleRect = this.mHoverPreviewCallback.getContentViewVisibleRect();
      Paint canvasPaint = this.mHoverPreviewCallback.getCanvasPaint();
      if (offscreenDraw == null || touchCanvas == null || visibleRect == null || canvasPaint == null) {
         return;
      }

      touchCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      // A single synthetic point, added twice, renders one dab of the current pen.
      Point point = new Point();
      point.setAction(2);
      point.setType(2);
      point.setX(this.mHoverX);
      point.setY(this.mHoverY);
      point.setPressure(0.6F);
      point.setOrientation(1.0F);
      point.setTime(System.currentTimeMillis());
      point.setVelocity(2000.0F);
      point.setDegree(MathUtil.getRandomDegree());
      point.setTilt(30.0F);
      ArrayList<Point> points = new ArrayList<>();
      points.add(point);
      points.add(point);
      float penSize = this.mHoverPreviewCallback.getRealPenSize();
      // The bound is padded by half the real pen size and then rounded outward, so left 10.4 and
      // right 20.2 become 10 and 21.
      RectF bound = DoodleUtil.getBoundOfPointList(points, penSize / 2.0F);
      Rect cacheRect = new Rect((int)Math.floor(bound.left), (int)Math.floor(bound.top), (int)Math.ceil(bound.right), (int)Math.ceil(bound.bottom));
      if (this.mCanvasInfo.isLocalRenderMode()) {
         // In local render mode, both the crop rect and the stroke are shifted by the visible
         // rect's origin so they are relative to the visible content.
         cacheRect.offset(-visibleRect.left, -visibleRect.top);
         offscreenDraw.drawLines(ConvertUtil.convertToTouchPoint(points, -visibleRect.left, -visibleRect.top), false, 0.0F, 0.0F, 0.0F, true);
      } else {
         offscreenDraw.drawLines(ConvertUtil.convertToTouchPoint(points), false, 0.0F, 0.0F, 0.0F, true);
      }

      Bitmap cacheBitmap = offscreenDraw.getCacheBitmap(cacheRect);
      if (cacheBitmap == null) {
         return;
      }

      // A recycled cache bitmap is skipped, and the preview is then left without a bitmap.
      if (!cacheBitmap.isRecycled()) {
         this.mHoverPreviewBitmap = Bitmap.createBitmap(cacheBitmap);
      }
   }

   private void recycleHoverBitmap() {
      Bitmap bitmap = this.mHoverPreviewBitmap;
      if (bitmap != null && !bitmap.isRecycled()) {
         this.mHoverPreviewBitmap.recycle();
      }

      this.mHoverPreviewBitmap = null;
   }

   private void releaseHoverPreviewData() {
      if (this.mHoverPreviewAnimator != null && this.mHoverPreviewAnimator.isRunning()) {
         this.mHoverPreviewAnimator.end();
      }

      this.mHoverPreviewAnimator = null;
      this.recycleHoverBitmap();
      this.mIsHovering = false;
   }

   private void startAnimator(boolean show) {
      // cancel() also runs the old animator's onAnimationEnd, so cancelling a fade-out still
      // releases the bitmap before the new fade-in rebuilds it.
      if (this.mHoverPreviewAnimator != null && this.mHoverPreviewAnimator.isRunning()) {
         this.mHoverPreviewAnimator.cancel();
      }

      int startAlpha = this.mCurAlpha;
      int endAlpha = 0;
      if (show) {
         endAlpha = 255;
      }

      ValueAnimator animator = ValueAnimator.ofInt(new int[]{startAlpha, endAlpha});
      this.mHoverPreviewAnimator = animator;
      animator.addUpdateListener(new AnimationUpdateRouter(5, this));
      this.mHoverPreviewAnimator.addListener(new AnimatorListenerAdapter() {
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Release waits until a fade-out finishes, so the bitmap stays drawable while it
            // fades.
            if (!show) {
               HoverPreviewHelper.this.releaseHoverPreviewData();
            }

         }

         public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // The bitmap is rebuilt at the current hover position each time a fade-in starts.
            if (show) {
               HoverPreviewHelper.this.recreateAndDrawHoverPreviewBitmap();
            }

         }
      });
      this.mHoverPreviewAnimator.setDuration(150L);
      this.mHoverPreviewAnimator.setInterpolator(new LinearInterpolator());
      this.mHoverPreviewAnimator.start();
   }

   public void drawHoverPreviewBitmapIfNeed( Canvas canvas) {
      if (!this.mIsHovering) {
         return;
      }

      if (!(this.mCurrentPen.getPenType() == 6 || this.mCurrentPen.getPenType() == 7)) {
         if (this.mHoverPreviewBitmap != null && !this.mHoverPreviewBitmap.isRecycled()) {
            this.mHoverPreviewPaint.setAlpha(this.mCurAlpha);
            // The bitmap is centred on the hover point, so a 40 by 40 bitmap at (100, 200) is
            // drawn at (80, 180).
            canvas.drawBitmap(this.mHoverPreviewBitmap, this.mHoverX - (float)this.mHoverPreviewBitmap.getWidth() / 2.0F, this.mHoverY - (float)this.mHoverPreviewBitmap.getHeight() / 2.0F, this.mHoverPreviewPaint);
         }

      } else {
         EraserHelper.drawPointEraser(this.mCanvasView.getContext(), canvas, this.mCurrentPen, this.mHoverX, this.mHoverY, this.mHoverPreviewPaint, this.mCurAlpha);
      }
   }

   public void genericMotionEvent( android.view.MotionEvent event) {
      if (!SystemPropertiesUtils.isRomVersionOver16()) {
         return;
      }

      // Hovers by a finger or a mouse are ignored.
      if (event.getToolType(event.getActionIndex()) != MotionEvent.TOOL_TYPE_STYLUS) {
         return;
      }

      // Hover events are ignored while the primary stylus button is held.
      if (event.getButtonState() != MotionEvent.BUTTON_STYLUS_PRIMARY) {
         // Pen type 8 drops any preview bitmap and ignores the hover position and action.
         if (this.mCurrentPen.getPenType() == 8) {
            this.recycleHoverBitmap();
         } else {
            this.mHoverX = event.getX();
            this.mHoverY = event.getY();
            int actionMasked = event.getActionMasked();
            // An enter within 100 ms of the last up is filtered out. A move shows the preview only
            // after 500 ms and only when not already hovering. So with an up at t and an enter at
            // t+50, the first move after t+500 starts the fade-in.
            if (actionMasked != MotionEvent.ACTION_HOVER_MOVE) {
               if (actionMasked != MotionEvent.ACTION_HOVER_ENTER) {
                  if (actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
                     this.startAnimator(false);
                  }
               } else if (System.currentTimeMillis() - this.mLastUpEventTime < 100L) {
                  LogUtil.d("HoverPreviewHelper", "genericMotionEvent: filter hover enter");
                  return;
               } else {
                  LogUtil.d("HoverPreviewHelper", "genericMotionEvent: hover enter");
                  this.startAnimator(true);
               }
            } else if (System.currentTimeMillis() - this.mLastUpEventTime > 500L && !this.mIsHovering) {
               LogUtil.d("HoverPreviewHelper", "genericMotionEvent: show hover preview");
               this.startAnimator(true);
            }

            // Every hover event except a filtered enter invalidates the view, so the drawn preview
            // follows the pen.
            this.mCanvasView.invalidate();
         }
      }
   }

   public void releaseFromMainThread() {
      // The callback is cleared first, so a later fade-in returns before building any bitmap.
      this.mHoverPreviewCallback = null;
      this.releaseHoverPreviewData();
   }

   public void setOnHoverPreviewOperationCallback(OnHoverPreviewOperationCallback callback) {
      this.mHoverPreviewCallback = callback;
   }

   public void touchDown() {
      // The fade is ended and the bitmap dropped at once, and alpha is reset so the next fade-in
      // starts from transparent.
      this.releaseHoverPreviewData();
      this.mCurAlpha = 0;
   }

   public void touchUpOrCancel() {
      // genericMotionEvent reads this time to filter and delay hovering after the pen lifts.
      this.mLastUpEventTime = System.currentTimeMillis();
   }
}
