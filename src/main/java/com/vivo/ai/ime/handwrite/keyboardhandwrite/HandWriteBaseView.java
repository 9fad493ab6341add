package com.vivo.ai.ime.handwrite.keyboardhandwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;

import app.threading.LongPressHandler;
import handwrite.HandWriteCoreState;

/**
 * The pad that keyboard handwriting draws its strokes on: the strokes go into canvasBitmap
 * through canvas (UiTask builds both once the view has a size), the decode waits on
 * decodeDelayTimer, and coreState holds what the core was handed.
 */
public class HandWriteBaseView extends View {
    public final String logTag = "HandWriteBaseView";
    public Bitmap canvasBitmap;
    public Canvas canvas;
    /** Set once canvas is ready to draw on. */
    public boolean canvasReady;
    public LongPressHandler decodeDelayTimer;
    public HandWriteCoreState coreState;

    public HandWriteBaseView(Context context) {
        super(context);
    }

    /** Wipes the strokes drawn so far; the caller redraws. */
    public void reset() {
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
    }

    /** Shows the strokes drawn into canvasBitmap. */
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (canvasReady && canvasBitmap != null) {
            c.drawBitmap(canvasBitmap, 0f, 0f, null);
        }
    }
}
