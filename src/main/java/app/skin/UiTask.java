/*
 * Runnable that picks one of several UI jobs by its kind value and casts target to the type that
 * job needs, so kind and target must match or a ClassCastException follows. Kind 0 fits a skin
 * image to its crop frame, kind 1 (re)builds a handwriting canvas bitmap, kinds 2 to 5 each make
 * one call on their target, and every other kind clears an item background drawable's paint.
 */
package app.skin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.ImageView;

import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.ai.ime.handwrite.keyboardhandwrite.HandWriteBaseView;
import com.vivo.ai.ime.skin.skincreate.SkinCreateActivity;
import com.vivo.ai.ime.skin.skincreate.customeview.ImageTouchView;

import app.progress.TaskRunnable;
import app.util2.LogUtil2;
import app.util2.DeviceUtils;
import app.util2.UiUtils;

import skinedit.SkinFrame;

import responsive.ContentHolder;
import response.ErrorCallback;
import http.OperationHttpClient;
import request.RequestTask;
import drawable.ItemBackgroundDrawable;

/**
 * 按 kind 分派执行的 Runnable 任务对象
 */
public final class UiTask implements Runnable {
    /** 分派键 */
    public final int kind;
    /** 外部持有对象 */
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                SkinCreateActivity act = (SkinCreateActivity) target;
                ImageView view = act.imageView;
                if (view instanceof ImageTouchView) {
                    ImageTouchView view2 = (ImageTouchView) view;
                    SkinFrame frame = act.frameView;
                    // Fitting needs both a loaded drawable and a frame; otherwise the view and its
                    // offsets are left untouched.
                    if (view2.getDrawable() != null && frame != null) {
                        view2.frameX = frame.getFramePosition().x;
                        view2.frameY = frame.getFramePosition().y;
                        view2.frameWidth = frame.getFrameWidth();
                        view2.frameHeight = frame.getFrameHeight();
                        RectF dst;
                        // Portrait or square images take this branch: the target spans the frame's
                        // width and runs from 100 px above the view to 100 px below it, and CENTER
                        // keeps the aspect ratio inside that box.
                        if (view2.getDrawable().getIntrinsicWidth() <= view2.getDrawable().getIntrinsicHeight()) {
                            dst = new RectF(frame.getFramePosition().x, -100.0f,
                                    frame.getFramePosition().x + frame.getFrameWidth(),
                                    view2.getHeight() + 200 + -100.0f);
                            RectF src = new RectF(0.0f, 0.0f,
                                    view2.getDrawable().getIntrinsicWidth(),
                                    view2.getDrawable().getIntrinsicHeight());
                            Matrix m = new Matrix();
                            m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                            view2.setImageMatrix(m);
                            view2.currentMatrix = m;
                            view2.invalidate();
                        } else {
                            float fy = frame.getFramePosition().y;
                            float frameHeight = frame.getFrameHeight();
                            // Landscape images are scaled to the frame height and centered
                            // horizontally in the view: a 2000x1000 image, frame height 500 and
                            // view width 1080 give fw 1000 and fx -(1000-1080)/2 = 40, so dst
                            // spans x 40 to 1040.
                            float fw = (float) view2.getDrawable().getIntrinsicWidth()
                                    / view2.getDrawable().getIntrinsicHeight() * frameHeight;
                            float fx = -((float) view2.getDrawable().getIntrinsicWidth()
                                    / view2.getDrawable().getIntrinsicHeight() * frameHeight - view2.getWidth()) / 2.0f;
                            dst = new RectF(fx, fy, fw + fx, frameHeight + fy);
                            RectF src = new RectF(0.0f, 0.0f,
                                    view2.getDrawable().getIntrinsicWidth(),
                                    view2.getDrawable().getIntrinsicHeight());
                            Matrix m = new Matrix();
                            m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                            view2.setImageMatrix(m);
                            view2.currentMatrix = m;
                            view2.invalidate();
                        }
                        // Offsets are measured from the frame edges to the target rectangle, which
                        // SkinFinishClickListener copies into the DataBean.
                        view2.leftOffset = view2.frameX - dst.left;
                        view2.bottomOffset = dst.bottom - view2.frameHeight - view2.frameY;
                        view2.topOffset = view2.frameY - dst.top;
                        view2.rightOffset = dst.right - view2.frameX - view2.frameWidth;
                        // Clearing the flag makes SkinFinishClickListener call applyAdjustment
                        // before it reads these offsets.
                        view2.adjusted = false;
                    }
                }
                break;
            }
            case 1: {
                HandWriteBaseView view = (HandWriteBaseView) target;
                // The bitmap is rebuilt when missing, recycled, or no longer matching the view's
                // size; otherwise the current one is kept.
                if (view.canvasBitmap == null
                        || view.canvasBitmap.isRecycled()
                        || view.canvasBitmap.getWidth() != view.getWidth()
                        || view.canvasBitmap.getHeight() != view.getHeight()) {
                    Bitmap bitmap = view.canvasBitmap;
                    // The old bitmap is recycled before its references are dropped, so its pixel
                    // memory is freed right away.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        LogUtil2.logInfo(view.logTag, "HandWriteBaseView recycleBitmap");
                        view.canvasBitmap.recycle();
                    }
                    view.canvas = null;
                    view.canvasBitmap = null;
                    LogUtil2.logInfo(view.logTag, "initCanvas");
                    // Before layout the view has width or height 0, so the real display size is
                    // used to get a bitmap large enough to draw on.
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        view.canvasBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    } else {
                        Point screenSize = DeviceUtils.getRealDisplaySize(view.getContext());
                        view.canvasBitmap = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
                    }
                    view.canvas = new Canvas(view.canvasBitmap);
                    // Color 0 is fully transparent in ARGB, so the new canvas starts empty.
                    view.canvas.drawColor(0);
                    view.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                    UiUtils.drawOnUiThread(view.canvas);
                    // The ready flag is set only after the bitmap and canvas both exist.
                    view.canvasReady = true;
                }
                // A follow-up task is posted to the view whether or not the bitmap was rebuilt.
                view.post(new TaskRunnable(5, view));
                break;
            }
            case 2: {
                ContentHolder holder = (ContentHolder) target;
                holder.contentView.requestApplyInsets();
                break;
            }
            case 3: {
                // Reports a local client-side failure through the callback with the LOCAL error
                // code.
                int code = OperationHttpClient.ErrorCode.LOCAL.getCode();
                ErrorCallback cb = (ErrorCallback) target;
                cb.onError(code, "client error");
                break;
            }
            case 4: {
                RequestTask task = (RequestTask) target;
                // The request runs on whatever thread executes this task.
                task.doRequest();
                break;
            }
            case 5: {
                VFastScrollView scrollView = (VFastScrollView) target;
                scrollView.setScrollBarShow(true);
                break;
            }
            default: {
                // Any kind outside 0 to 5 lands here, so the target must be an
                // ItemBackgroundDrawable.
                ItemBackgroundDrawable drawable = (ItemBackgroundDrawable) target;
                // The paint color is set to transparent and then reapplied so the drawable draws
                // with it.
                drawable.paint.setColor(0);
                drawable.applyPaint(drawable.paint);
                break;
            }
        }
    }
}
