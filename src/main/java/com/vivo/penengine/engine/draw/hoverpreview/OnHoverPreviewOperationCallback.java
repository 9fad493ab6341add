package com.vivo.penengine.engine.draw.hoverpreview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vivo.penrender.pen.OffscreenDraw;

/**
 * What the canvas view gives the hover preview to render the pen's dab: the touch canvas (made
 * ready for a rect, null for all of it), the off-screen renderer of the main thread, the visible
 * part of the content, the canvas paint and the pen's real size.
 */
public interface OnHoverPreviewOperationCallback {
   void prepareTouchBitmap(Rect rect);

   OffscreenDraw getOffscreenDrawForMainThread();

   Canvas getCanvasForTouch();

   Rect getContentViewVisibleRect();

   Paint getCanvasPaint();

   float getRealPenSize();
}
