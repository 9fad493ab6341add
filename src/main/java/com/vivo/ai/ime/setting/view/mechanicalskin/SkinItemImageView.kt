/*
 * Draws a skin preview image clipped to rounded corners, with overlays in its foreground: a
 * shrinking download mask, a selection border and text tags for the applied, update and new
 * states. onSizeChanged must run before the overlays fit the view, because it records the size and
 * builds the outline path that the download mask measures. It also builds the rectangle the border
 * is stroked on. The state flags only store values; the set...Status methods and setProgress also
 * call invalidate, and onDraw and onDrawForeground redraw everything from that state each time.
 * Sizes in this class are in pixels.
 */
package com.vivo.ai.ime.setting.view.mechanicalskin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.vivo.ai.ime.setting.R

class SkinItemImageView : AppCompatImageView {

    companion object

    private enum class TagPosition {
        LEFT_TOP,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        LEFT_BOTTOM
    }

    private var maskColor: Int
    private var maskStrokeWidth: Float
    private lateinit var maskPaint: Paint
    private lateinit var maskPath: Path
    private lateinit var pathMeasure: PathMeasure
    private var needMask = true
    private var outerPath: Path? = null
    private val clipPath = Path()
    private val clipRect = RectF()

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Distance along the top edge from the end of the top-left corner curve to the horizontal
     * centre, so the outline starts and ends at the top middle.
     */
    private var notchOffset = 0

    /**
     * cornerRadius, borderWidth and borderMargin default to raw pixel counts; values given as XML
     * attributes arrive as dimension pixel sizes.
     */
    private var cornerRadius: Int
    private var borderWidth: Int
    private var borderMargin: Int
    private var borderColor: Int
    /**
     * Assigned only in onSizeChanged, so a selected border can be drawn only once the view has
     * been sized.
     */
    private lateinit var borderRect: RectF
    private lateinit var borderPaint: Paint

    private var tagTextSize: Int
    private var tagHeight: Int
    private val tagRect = RectF()
    private val tagPath = Path()

    private lateinit var tagContainerPaint: Paint
    private lateinit var tagTextPaint: Paint

    /**
     * 下载进度，从0到100， 100为完成
     */
    var currentProgress = 0

    /**
     * 是否开始下载
     */
    var beginDownLoad = false

    var onNew = false
        set(value) {
            field = value
        }

    var onUpdate = false
        set(value) {
            field = value
        }

    var onUsed = false
        set(value) {
            field = value
        }

    var onSelected = false
        set(value) {
            field = value
        }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // Defaults are converted from dp to pixels here and may be replaced by attributes below.
        tagTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            14f,
            context.resources.displayMetrics
        ).toInt()
        cornerRadius = 2
        borderWidth = 6
        borderMargin = 10
        maskColor = 0x66000000
        maskStrokeWidth = 2f
        tagHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40f,
            context.resources.displayMetrics
        ).toInt()
        borderColor = ContextCompat.getColor(context, R.color.board_color)

        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.SkinItemImageView, 0, 0)
        val count = typedArray.indexCount
        // Only attributes actually given in XML are visited, so any other keeps its default from
        // above.
        for (idx in 0 until count) {
            val referenceIdx = typedArray.getIndex(idx)
            when(referenceIdx) {
                R.styleable.SkinItemImageView_border_width -> borderWidth = typedArray.getDimensionPixelSize(referenceIdx, borderWidth)
                R.styleable.SkinItemImageView_border_margin -> borderMargin = typedArray.getDimensionPixelSize(referenceIdx, borderMargin)
                R.styleable.SkinItemImageView_border_color -> borderColor = typedArray.getColor(referenceIdx, borderColor)
                R.styleable.SkinItemImageView_corner_radius -> cornerRadius = typedArray.getDimensionPixelSize(referenceIdx, cornerRadius)
                R.styleable.SkinItemImageView_mask_color -> maskColor = typedArray.getColor(referenceIdx, maskColor)
                R.styleable.SkinItemImageView_need_mask -> needMask = typedArray.getBoolean(referenceIdx, needMask)
                R.styleable.SkinItemImageView_tagTextSize -> tagTextSize = typedArray.getDimensionPixelSize(referenceIdx, tagTextSize)
                R.styleable.SkinItemImageView_tagHeight -> tagHeight = typedArray.getDimensionPixelSize(referenceIdx, tagHeight)
            }
        }
        typedArray.recycle()

        setWillNotDraw(false)

        Matrix()
        Paint()

        borderPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }

        tagContainerPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = borderColor
        }

        tagTextPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
            textSize = tagTextSize.toFloat()
            color = Color.WHITE
            setShadowLayer(4F, 0F, 2F, ContextCompat.getColor(context, R.color.black_half_alpha))
        }

        maskPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = maskStrokeWidth
            color = Color.BLACK
            alpha = 152 //60%
            strokeJoin = Paint.Join.ROUND
        }

        maskPath = Path()
        pathMeasure = PathMeasure()

        // Stretches the drawable to the full view so it fills the rounded clip exactly.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Fills a tag container at the given corner in tagColor and centres tagInfo inside it; tagPath
     * is reset first so it holds only this tag, and tagContainerPaint keeps the last tagColor
     * afterwards.
     */
    private fun drawTag(
        canvas: Canvas,
        tagInfo: String,
        tagColor: Int,
        tagPosition: TagPosition
    ) {
        tagContainerPaint.color = tagColor
        var tagWidth = 0F
        tagPath.reset()
        when (tagPosition) {
            TagPosition.RIGHT_TOP -> {
                // With a 300px-wide view this tag is 120px wide, its right edge borderWidth in
                // from the view edge and its top 10dp down.
                tagWidth = viewWidth * 2.0f / 5
                val topPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    context.resources.displayMetrics
                ).toInt()
                tagRect.right = viewWidth.toFloat() - borderWidth
                tagRect.top = topPadding.toFloat()
                tagRect.bottom = tagRect.top + tagHeight
                tagRect.left = tagRect.right - tagWidth
                // Radii pairs run top-left, top-right, bottom-right, bottom-left, so this tag is
                // rounded only on its left side and stays square where it meets the view edge.
                val radii = if (onSelected) {
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    )
                } else {
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    )
                }
                tagPath.addRoundRect(tagRect, radii, Path.Direction.CW)
            }
            TagPosition.RIGHT_BOTTOM -> {
                // Half the width, using shr(1) as integer halving: a 301px view gives 150px,
                // placed flush with the bottom-right corner and rounded at its top-left and
                // bottom-right.
                tagWidth = viewWidth.shr(1).toFloat()
                tagRect.left = viewWidth.toFloat() - tagWidth
                tagRect.top = viewHeight.toFloat() - tagHeight
                tagRect.bottom = tagRect.top + tagHeight
                tagRect.right = tagRect.left + tagWidth
                val radii = if (onSelected) {
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f
                    )
                } else {
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f
                    )
                }
                tagPath.addRoundRect(tagRect, radii, Path.Direction.CW)
            }
            else -> {
                // Tags on the left side get no container
            }
        }
        canvas.drawPath(tagPath, tagContainerPaint)
        val fontMetricsInt = tagTextPaint.fontMetricsInt
        // Centres the text vertically; the Int metrics divide without a fraction, so with top -30
        // and bottom 8 the baseline sits 38 / 2 - 8 = 11px below the tag's middle.
        val baseline =
            tagRect.top + tagHeight / 2f + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        // Centres horizontally: a 60px-wide text in a 120px tag starts 30px after the tag's left
        // edge.
        val dx =
            tagRect?.let { (tagWidth - tagTextPaint.measureText(tagInfo)) / 2 + it.left } ?: 0f
        canvas.drawText(
            tagInfo,
            dx,
            baseline,
            tagTextPaint
        )
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.save()
        clipPath.reset()
        // When selected, the clip follows the centre line of the border stroke, so image corners
        // can't show outside the rounded border drawn later in onDrawForeground.
        val inset = if (onSelected) borderWidth.toFloat() / 2 else 0f
        clipRect.left = inset
        clipRect.top = inset
        clipRect.right = viewWidth.toFloat() - inset
        clipRect.bottom = viewHeight.toFloat() - inset
        clipPath.addRoundRect(
            clipRect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
        canvas?.restore()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        // The mask is only drawn during a download and disappears once progress reaches 100.
        if (beginDownLoad && currentProgress < 100) {
            maskPath.reset()
            val length = pathMeasure.length
            // Covers the part still to download: at progress 25, the first 75% of the outline
            // length is joined to the centre as a wedge, starting at the top middle and running
            // anticlockwise. The clear area grows clockwise from the top middle as progress rises.
            val maskLen = (1.0f - currentProgress / 100.0f) * length
            pathMeasure.getSegment(0f, maskLen, maskPath, true)
            maskPath.lineTo(viewWidth / 2f, viewHeight / 2f)
            maskPath.close()
            canvas.save()
            // Shrinks the wedge about the centre by maskStrokeWidth in each direction; a
            // 200px-wide view is scaled by 198 / 200, pulling each side in by 1px.
            canvas.scale(
                (viewWidth - maskStrokeWidth) / viewWidth,
                (viewHeight - maskStrokeWidth) / viewHeight,
                (viewWidth / 2).toFloat(),
                (viewHeight / 2).toFloat()
            )
            canvas.drawPath(maskPath, maskPaint)
            canvas.restore()
        }

        // The stroke is centred on borderRect, which is inset by half the stroke, so the border
        // covers the outermost borderWidth pixels.
        if (onSelected) {
            canvas.drawRoundRect(
                borderRect,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                borderPaint
            )
        }

        // Later draws sit above earlier ones; the applied tag goes bottom-right in the border
        // color.
        if (onUsed) {
            val tag = resources.getString(R.string.tag_skin_applied)
            drawTag(canvas, tag, borderColor, TagPosition.RIGHT_BOTTOM)
        }

        // Update wins over new when both flags are set, since both use the top-right slot.
        if (onUpdate) {
            drawTag(
                canvas,
                resources.getString(R.string.tag_skin_update),
                ContextCompat.getColor(
                    context,
                    R.color.tag_update_bg_color
                ),
                TagPosition.RIGHT_TOP
            )
        } else if (onNew) {
            drawTag(
                canvas,
                resources.getString(R.string.tag_skin_new),
                ContextCompat.getColor(
                    context,
                    R.color.tag_new_bg_color
                ),
                TagPosition.RIGHT_TOP
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Half the width minus the radius: for a 200px view and radius 2 this is 98, so the path
        // starts at x = 100.
        notchOffset = w / 2 - cornerRadius
        // Traces the rounded-rectangle outline with quadratic corners, starting at the top middle
        // and going left, down, across the bottom, up the right side and back to the top middle.
        Path().apply {
            moveTo((cornerRadius + notchOffset).toFloat(), 0f)
            lineTo(cornerRadius.toFloat(), 0F)
            quadTo(0F, 0F, 0F, cornerRadius.toFloat())
            lineTo(0F, (viewHeight - cornerRadius).toFloat())
            quadTo(0F, viewHeight.toFloat(), cornerRadius.toFloat(), viewHeight.toFloat())
            lineTo((viewWidth - cornerRadius).toFloat(), viewHeight.toFloat())
            quadTo(
                viewWidth.toFloat(),
                viewHeight.toFloat(),
                viewWidth.toFloat(),
                (viewHeight - cornerRadius).toFloat()
            )
            lineTo(viewWidth.toFloat(), cornerRadius.toFloat())
            quadTo(viewWidth.toFloat(), 0F, (viewWidth - cornerRadius).toFloat(), 0F)
            // If half the width is no more than the radius, the path ends at the top-right corner
            // curve instead of returning to the middle.
            if (notchOffset > 0) {
                lineTo((cornerRadius + notchOffset).toFloat(), 0F)
            }
            outerPath = this
            // Measured without forced closing, so the length the mask uses is exactly the traced
            // outline.
            pathMeasure.setPath(this, false)
        }
        RectF().apply {
            this.left = borderWidth.toFloat() / 2
            this.top = borderWidth.toFloat() / 2
            this.right = viewWidth.toFloat() - borderWidth / 2f
            this.bottom = viewHeight.toFloat() - borderWidth / 2f
            borderRect = this
        }
    }

    fun setSelectStatus(selected: Boolean) {
        onSelected = selected
        // Also sets the View's own selected state, besides the flag the drawing reads.
        isSelected = selected
        invalidate()
    }

    fun setUpdateStatus(update: Boolean) {
        onUpdate = update
        invalidate()
    }

    fun setUsedStatus(isUsed: Boolean) {
        onUsed = isUsed
        invalidate()
    }

    /**
     * The value is stored as given; 100 or more hides the mask, and the mask only appears while
     * beginDownLoad is set.
     */
    fun setProgress(progress: Int) {
        currentProgress = progress
        invalidate()
    }
}
