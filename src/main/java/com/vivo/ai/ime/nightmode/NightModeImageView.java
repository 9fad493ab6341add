/*
 * Draws the view's image clipped to a rounded rectangle with a stroked border around it. onDraw
 * gets a bitmap from a BitmapDrawable, or paints one from a ColorDrawable, and wraps it in a
 * BitmapShader that is rebuilt only when the bitmap changes. It then rescales the shader matrix to
 * the padded view size on every draw, strokes the border, and fills the inset rounded rectangle
 * with the shader. Any other drawable, or none, is drawn by ImageView as usual.
 */
package com.vivo.ai.ime.nightmode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import dimen.DimenUtils;

@SuppressLint("AppCompatCustomView")
public class NightModeImageView extends ImageView {
    private static final int RECT = 1;
    /**
     * Corner radius in pixels, 6 dp by default. getContext() is usable here because field
     * initializers run after the ImageView constructor returns.
     */
    public int borderRadius = DimenUtils.dpToPx(getContext(), 6.0F);
    /**
     * Border stroke width in pixels, 3 dp by default; the image is inset by this much on each
     * side.
     */
    public int borderWidth = DimenUtils.dpToPx(getContext(), 3.0F);//边框默认宽度


    public int borderColor = Color.parseColor("#ffffff");//边框默认颜色
    public final boolean hasBorder;
    public Bitmap lastBitmap;
    public BitmapShader shader;
    public final int shapeType;
    public final Paint bitmapPaint;
    public final Paint borderPaint;
    public final Matrix shaderMatrix;
    public final RectF imageRect;
    public final RectF borderRect;

    /**
     * Like the other two setters, this takes pixels, not dp, and only stores the value; it is read
     * on the next onDraw, and nothing here asks for a redraw.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public NightModeImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NightModeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.hasBorder = true;
        this.shapeType = RECT;
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setAntiAlias(true);
        this.setLayerType(LAYER_TYPE_NONE, null);
        this.shaderMatrix = new Matrix();
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setAntiAlias(true);
        this.imageRect = new RectF();
        this.borderRect = new RectF();
    }

    @Override
    public Matrix getMatrix() {
        return this.shaderMatrix;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        Bitmap drawBitmap = null;
        // A BitmapDrawable's bitmap is used directly. A ColorDrawable becomes a new ARGB_8888
        // bitmap of its bounds' size, filled with its color on each draw. Bitmap.createBitmap
        // rejects a zero width or height, so its bounds must not be empty.
        if (drawable instanceof BitmapDrawable) {
            drawBitmap = ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect rect = drawable.getBounds();
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int color = ((ColorDrawable)drawable).getColor();
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(drawBitmap);
            drawCanvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        }

        if (drawBitmap != null) {
            int leftPadding = this.getPaddingLeft();
            int rightPadding = this.getPaddingRight();
            int topPadding = this.getPaddingTop();
            int bottomPadding = this.getPaddingBottom();
            int availableWidth = this.getWidth() - leftPadding - rightPadding;
            int availableHeight = this.getHeight() - topPadding - bottomPadding;
            float radius = Math.min(availableWidth, availableHeight);
            float drawWidth = this.shapeType == RECT ? (float)availableWidth : radius;
            radius = this.shapeType == RECT ? (float)availableHeight : radius;
            float borderDoubleWidth = (float)this.borderWidth * 2.0F;
            float borderHalf = (float)this.borderWidth / 2.0F;
            // The shader is built once per bitmap and reused while equals reports the same bitmap;
            // CLAMP repeats edge pixels if the shape reaches past the scaled image.
            if (this.shader == null || !drawBitmap.equals(this.lastBitmap)) {
                this.lastBitmap = drawBitmap;
                this.shader = new BitmapShader(drawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            if (this.shader != null) {
                // Scales the bitmap to the content size minus the border on both sides. A 100x60
                // content area, borderWidth 3 and a 200x120 bitmap give widthScale 94/200 = 0.47
                // and heightScale 54/120 = 0.45. This is redone each draw, so size or padding
                // changes are picked up.
                float widthScale = (drawWidth - borderDoubleWidth) / (float)this.lastBitmap.getWidth();
                float heightScale = (radius - borderDoubleWidth) / (float)this.lastBitmap.getHeight();
                this.shaderMatrix.setScale(widthScale, heightScale);
                this.shader.setLocalMatrix(this.shaderMatrix);
            }

            this.bitmapPaint.setShader(this.shader);
            if (this.hasBorder) {
                this.borderPaint.setStyle(Paint.Style.STROKE);
                this.borderPaint.setStrokeWidth((float)this.borderWidth);
                this.borderPaint.setColor(this.hasBorder ? this.borderColor : 0);
            }

            canvas.translate((float)leftPadding, (float)topPadding);
            if (this.shapeType == RECT) {
                // A stroke is centred on its path, so insetting borderRect by half the width keeps
                // it inside the content. Width 3 gives borderRect (1.5, 1.5, 98.5, 58.5), painting
                // 0 to 3 at each edge, and imageRect (0, 0, 94, 54).
                this.borderRect.set(borderHalf, borderHalf, drawWidth - borderHalf, radius - borderHalf);
                this.imageRect.set(0.0F, 0.0F, drawWidth - borderDoubleWidth, radius - borderDoubleWidth);
                // With radius 6 and width 3, the image corners get 3 and the stroke path 4.5, so
                // the stroke's inner edge meets the image corner. Math.max stops radii from going
                // negative when the border is wider than the radius.
                float borderRadius = Math.max((float)this.borderRadius - (float)this.borderWidth, 0.0F);
                if (this.hasBorder) {
                    float radiusHalf = Math.max((float)this.borderRadius - borderHalf, 0.0F);
                    canvas.drawRoundRect(this.borderRect, radiusHalf, radiusHalf, this.borderPaint);
                    // Shifts past the border so imageRect, which starts at 0, lands just inside
                    // the stroke at (3, 3).
                    canvas.translate((float)this.borderWidth, (float)this.borderWidth);
                }

                canvas.drawRoundRect(this.imageRect, borderRadius, borderRadius, this.bitmapPaint);
            } else {
                radius /= 2.0F;
                float innerRadius = radius - (float)this.borderWidth;
                if (this.hasBorder) {
                    canvas.drawCircle(radius, radius, radius - borderHalf, this.borderPaint);
                    canvas.translate((float)this.borderWidth, (float)this.borderWidth);
                }

                canvas.drawCircle(innerRadius, innerRadius, innerRadius, this.bitmapPaint);
            }

            // Returning here skips ImageView's own drawing of the drawable.
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        this.getMeasuredHeight();
    }
}
