package com.vivo.penengine.engine.draw.hoverpreview;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The hover preview of a canvas view: what the view hands it (its hover events, touches and
 * drawing) and the callback that gives it the canvas to render the preview from.
 */
public interface IHoverPreviewHelper {
   void drawHoverPreviewBitmapIfNeed(Canvas canvas);

   void genericMotionEvent(MotionEvent event);

   void releaseFromMainThread();

   void setOnHoverPreviewOperationCallback(OnHoverPreviewOperationCallback callback);

   void touchDown();

   void touchUpOrCancel();
}
