/*
 * Turns a stream of pen events into ink. Each position is recorded with a width, and ovals are
 * stamped along a curve through the recorded points. onPenDown resets the stroke state and starts
 * a new point list. onPenMove appends points whose width follows pressure or speed, and onPenUp
 * appends a final point. Each handler then calls drawPoints, which renders only the points not yet
 * drawn. drawnCount, lastDrawn and curve carry progress between calls, and clear (run from
 * onPenDown) resets the first two so each stroke restarts at its first point.
 */
package ink;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import app.engine.vivo.CompositeHelper;
import app.util2.AppLogger;

import java.util.ArrayList;

public final class SteelPen extends DragSelectConfig {
    /**
     * Index of the next point drawPoints will render; it is bumped once per point, so no point is
     * rendered twice.
     */
    public int drawnCount;
    /**
     * End of the last stamped sample; after clear it is null, so stamping then starts from the
     * previous recorded point.
     */
    public PlayDefaultTask lastDrawn;
    public ExternalPresent curve;
    /**
     * Speed of the previous move, passed to calcWidth with the current one; reset to 0 on pen
     * down.
     */
    public double lastSpeed;
    /**
     * Most recent point; onPenMove does nothing while it is null, and clear does not reset it.
     */
    public PlayDefaultTask lastPoint;
    public ArrayList<PlayDefaultTask> points;

    @Override
    public void clear() {
        AppLogger.logInfo("SteelPen", "clear called");
        this.points.clear();
        this.lastDrawn = null;
        this.drawnCount = 0;
    }

    @Override
    public void resetCanvas(Canvas canvas) {
        // Stroke state is dropped before the canvas is wiped to transparent, so a later drawPoints
        // call has no old points to redraw.
        this.clear();
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void onPenDown(BoolDispatchTask event, Canvas canvas) {
        this.lastSpeed = 0.0;
        PlayDefaultTask point = new PlayDefaultTask(event.x, event.y);
        int toolType = event.toolType;
        // Without tool type 2 the first point is 80% of the stroke width; tool type 2 uses stroke
        // width times pressure instead, e.g. 10 × 0.5 = 5.
        double width = this.paint.getStrokeWidth() * 0.8;
        if(toolType == 2) {
            width = this.paint.getStrokeWidth() * event.pressure;
        }
        point.width = ((float)width);
        point.penDown = true;
        this.lastPoint = point;
        // clear empties the list, so this point becomes index 0; it does not touch lastPoint, so
        // the value set above survives.
        this.clear();
        this.points.add(point);
        this.drawPoints(canvas);
    }

    @Override
    public void onPenMove(BoolDispatchTask event, Canvas canvas) {
        PlayDefaultTask previous = this.lastPoint;
        if(previous != null) {
            PlayDefaultTask point = new PlayDefaultTask(event.x, event.y);
            // Speed is the distance moved scaled by 0.04, e.g. a 50-pixel jump gives 2.0.
            double speed = Math.hypot(point.x - previous.x, point.y - previous.y) * 0.04f;
            double width = event.toolType == 2 ? this.paint.getStrokeWidth() * event.pressure : this.calcWidth(speed, this.lastSpeed);
            this.lastSpeed = speed;
            // The floor of a third of the stroke width also applies to pressure widths, e.g.
            // stroke 12 keeps every move point at least 4 wide.
            if(width < ((double)(this.paint.getStrokeWidth() / 3f))) {
                width = this.paint.getStrokeWidth() / 3f;
            }

            point.width = ((float)width);
            this.lastPoint = point;
            this.points.add(point);
            this.drawPoints(canvas);
        }
    }

    @Override
    public void onPenUp(BoolDispatchTask event, Canvas canvas) {
        PlayDefaultTask point = new PlayDefaultTask(event.x, event.y);
        point.penUp = true;
        int toolType = event.toolType;
        // Without tool type 2 the last point has width 0, so the final segment's ovals narrow
        // linearly to nothing.
        float zeroWidth = 0f;
        if(toolType == 2) {
            point.width = this.paint.getStrokeWidth() * event.pressure;
        }
        else {
            point.width = zeroWidth;
        }

        this.lastPoint = point;
        this.points.add(point);
        this.drawPoints(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {

    }

    public final void drawPoints(Canvas canvas) {
        ArrayList<PlayDefaultTask> pointList = this.points;
        // Starting at drawnCount renders only points added since the last call; drawnCount grows
        // before the work, so a point still counts when its pass ends early.
        for(int i = this.drawnCount; i < pointList.size(); ++i) {
            ++this.drawnCount;
            PlayDefaultTask point = pointList.get(i);
            ExternalPresent bezier = this.curve;
            // Index 0 goes to addPoint, index 1 sets both ends from the first two points, and each
            // later point goes to addPoint, so the curve is set up before any segment is sampled.
            if(i == 1) {
                PlayDefaultTask first = pointList.get(0);
                PlayDefaultTask second = pointList.get(1);
                bezier.setEndpoints(first, second);
            }
            else {
                bezier.addPoint(point);
            }

            // A pen-down point covers the canvas with a fixed color in DST_OUT mode, which fades
            // existing ink by that color's alpha.
            if(point.penDown) {
                canvas.drawColor(570425344, PorterDuff.Mode.DST_OUT);
            }

            // A stroke of exactly two points ending in pen up draws a 10-pixel-radius dot at the
            // up point instead of a curve; otherwise index 0 only logs and later indices draw the
            // segment from the previous point.
            if(!point.penUp || pointList.size() != 2) {
                if(i >= 1) {
                    PlayDefaultTask previous = pointList.get(i - 1);
                    // One sample per 45 pixels of segment length, plus one; e.g. a 100-pixel
                    // segment gives 100/45 = 2, so step is 1/3 and t is 0, 1/3, 2/3.
                    double step = 1.0 / (((int)Math.hypot(point.x - previous.x, point.y - previous.y)) / 45 + 1);
                    for(double t = 0.0; t < 1.0; t += step) {
                        PlayDefaultTask sample = bezier.pointAt(t);
                        if(this.lastDrawn == null) {
                            this.lastDrawn = previous;
                        }

                        PlayDefaultTask last = this.lastDrawn;
                        double distance = Math.hypot(last.x - sample.x, last.y - sample.y);
                        float strokeWidth = this.paint.getStrokeWidth();
                        // number of ovals stamped between the last drawn point and this sample
                        int count = ((int)(strokeWidth < 6f ? distance / 2.0 : (((double)this.paint.getStrokeWidth())) > 60.0 ? distance / 4.0 : distance / 3.0)) + 1;
                        // With stroke width 10 and a 9-pixel gap, count is 9/3 + 1 = 4, so x, y
                        // and width each advance a quarter of the gap per oval, starting at
                        // lastDrawn and stopping short of the sample.
                        double dx = (sample.x - last.x) / (float) count;
                        double dy = (sample.y - last.y) / (float) count;
                        double dw = (sample.width - last.width) / (float) count;
                        double stepWidth = dw;
                        double stepX = dx;
                        double stepY = dy;
                        double width = ((double)last.width);
                        double cx = last.x;
                        double cy = last.y;
                        for(int i2 = 0; i2 < count; ++i2) {
                            RectF rect = new RectF();
                            // Each oval is half as wide as it is tall (width/2 by width) and
                            // centred on the current position.
                            rect.set(((float)(cx - (width / 4.0))), ((float)(cy - (width / 2.0))), ((float)(cx + (width / 4.0))), ((float)(cy + (width / 2.0))));
                            canvas.drawOval(rect, this.paint);
                            cx += stepX;
                            cy += stepY;
                            width += stepWidth;
                        }

                        // The sample becomes the start of the next run, so stamping continues
                        // without gaps across samples and across calls.
                        this.lastDrawn = sample;
                    }

                    continue;
                }

                CompositeHelper.reportInt(i, "drawSon cancel i = ", "SteelPen");
            }
            else {
                canvas.drawCircle(point.x, point.y, 10f, this.paint);
            }
        }
    }
}
