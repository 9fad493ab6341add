/*
 * Draws its image clipped to a rounded rectangle or a circle, with a stroked border ring around
 * it. onDraw takes the bitmap from a BitmapDrawable, or paints a ColorDrawable's colour into a new
 * bitmap the size of the drawable's bounds. It wraps that bitmap in a clamped BitmapShader scaled
 * to the area inside the border and fills the shape with it. Any other drawable, or none, is drawn
 * by ImageView as usual. shapeType chooses the shape, and the setters change radius, width and
 * colour.
 */
package com.vivo.ai.ime.setting.view;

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

import app.util2.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class NightModeImageView extends ImageView {


    /**
     * Corner radius and border width in pixels, set from 6 dp and 3 dp in the constructor.
     */
    public int borderRadius;
    public int borderWidth;

    /**
     * A new shader is made only when there is none yet or the drawable's bitmap differs from
     * lastBitmap.
     */
    public BitmapShader shader;
    public Bitmap lastBitmap;

    public Matrix shaderMatrix;

    public Paint fillPaint;

    public RectF fillRect;

    public int borderColor;

    public Paint borderPaint;
    public RectF borderRect;
    public boolean hasBorder;
    // 0 - circle
    // 1 - round corner
    public int shapeType;

    public NightModeImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NightModeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        // Defaults: a white border is drawn and the round corner shape is used.
        borderRadius = DensityUtils.dp2px(getContext(), 6f);
        borderWidth = DensityUtils.dp2px(getContext(), 3f);
        borderColor = Color.parseColor("#ffffff");
        hasBorder = true;
        shapeType = 1;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_NONE, null);

        shaderMatrix = new Matrix();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setAntiAlias(true);

        fillRect = new RectF();
        borderRect = new RectF();
    }

    /**
     * View.getMatrix normally returns the view's transform; here it returns the matrix used to
     * scale the bitmap shader.
     */
    @Override
    public Matrix getMatrix() {
        return shaderMatrix;
    }


    @Override
    public void onDraw(Canvas canvas) {

        Bitmap bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect rect = drawable.getBounds();

            ColorDrawable colorDrawable = (ColorDrawable)drawable;
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int color = colorDrawable.getColor();

            // A new bitmap is created on every draw; createBitmap needs the bounds to have a
            // positive width and height.
            bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            Canvas tmpCanvas = new Canvas(bitmap);
            tmpCanvas.drawARGB(Color.alpha(color),Color.red(color),Color.green(color),Color.blue(color));
        }
        if (bitmap != null) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            float contentWidth = getWidth() - paddingLeft - paddingRight;
            float contentHeight = getHeight() - paddingTop - paddingBottom;
            // size is the smaller content side and is used for the circle; the round corner shape
            // fills the whole content area.
            float size = contentWidth > contentHeight ? contentHeight : contentWidth;
            float fillWidth = shapeType == 1 ? contentWidth : size;
            float fillHeight = shapeType == 1 ? contentHeight : size;
            float borderTotalWidth = borderWidth * 2.0f;

            if (shader == null || !bitmap.equals(lastBitmap)) {
                lastBitmap = bitmap;
                shader = new BitmapShader(bitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            if (shader != null) {
                // Each axis is scaled separately to fill the area inside the border: content
                // 100x60 with a 3 px border leaves 94x54, so a 47x27 bitmap is scaled by 2 on both
                // axes.
                float scaleX = (fillWidth - borderTotalWidth) / lastBitmap.getWidth();
                float scaleY = (fillHeight - borderTotalWidth) / lastBitmap.getHeight();
                shaderMatrix.setScale(scaleX, scaleY);
                shader.setLocalMatrix(shaderMatrix);
            }

            fillPaint.setShader(shader);
            if (hasBorder) {
                // 设置边框
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(hasBorder ? borderColor : 0);

            }
            // Everything below is drawn in content coordinates.
            canvas.translate(paddingLeft, paddingTop);
            if (shapeType == 1) {
                float halfBorder = borderWidth / 2.0f;
                // A stroke is centred on its path, so the rect is inset by half the width to keep
                // it inside the content: width 3 on 100x60 gives 1.5 to 98.5 by 1.5 to 58.5.
                borderRect.set(halfBorder, halfBorder, contentWidth - halfBorder, contentHeight - halfBorder);
                fillRect.set(0.0f, 0.0f, contentWidth - borderTotalWidth, contentHeight - borderTotalWidth);
                // The fill radius shrinks by the full border width and the stroke radius by half
                // of it, both clamped at 0: radius 12 with width 6 gives 6 and 9.
                float filledRadius = Math.max(borderRadius - borderWidth, 0f);

                if (hasBorder) {
                    float borderRadius = Math.max(this.borderRadius - halfBorder, 0f);
                    canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);
                    // Shifting by the border width puts the fill, which starts at 0,0, just inside
                    // the border.
                    canvas.translate(borderWidth, borderWidth);
                }
                canvas.drawRoundRect(fillRect, filledRadius, filledRadius, fillPaint);

            } else {
                // With size 60 and border 6, the ring's path radius is 27, covering 24 to 30 from
                // the centre. The fill circle of radius 24, drawn at (24,24) after the 6 px shift,
                // is also centred at 30.
                float center = size / 2.0f;
                float radius = center - borderWidth;
                if (hasBorder) {
                    canvas.drawCircle(center, center, center - borderWidth / 2.0f, borderPaint);
                    canvas.translate(borderWidth, borderWidth);
                }
                canvas.drawCircle(radius, radius, radius, fillPaint);
            }

        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Color.parseColor throws on an unknown format; none of the setters redraws the view, so
     * changes show on the next draw.
     */
    public void setBorderColor(String color) {
        this.borderColor = Color.parseColor(color);
    }

    public void setBorderRadius(int radiusPx) {
        this.borderRadius = radiusPx;
    }

    public void setBorderWidth(int widthPx) {
        this.borderWidth = widthPx;
    }
}
