/*
 * Draws a skin preview tile: the image is clipped to a rounded rectangle, and the foreground adds
 * a download mask, a selection border and status tags on top. onSizeChanged stores the size and
 * builds the outline path and border rectangle that onDrawForeground reads, so a layout pass must
 * come before a selected or downloading tile is drawn. The mask is a wedge from the view centre to
 * a stretch of that outline, and the stretch gets shorter as currentProgress rises. Public flags
 * hold the state, the setters store it and call invalidate, and each frame reads the flags again.
 */
package com.vivo.ai.ime.mechanicalskin.view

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

import com.vivo.ai.ime.module.api.skin.FaceSkinConfig

class SkinItemImageView : AppCompatImageView {

    companion object{
    }

    /**
     * Starts and ends at the top centre and runs anticlockwise round the rounded edge; it is
     * rebuilt in onSizeChanged and fed to pathMeasure for the download mask.
     */
    private lateinit var outlinePath:Path
    /**
     * Assigned only in onSizeChanged and read by onDrawForeground whenever onSelected is true.
     */
    private lateinit var borderPathRect:RectF

    private var width:Int = 0
    private var height:Int = 0
    /**
     * Set to w/2 - cornerRadius, so radius + centerOffset is the horizontal centre where the
     * outline begins.
     */
    private var centerOffset:Int = 0
    private var needMask:Boolean = true
    /**
     * Drives both the inset clip in onDraw and the border in onDrawForeground.
     */
    var onSelected:Boolean = false
    //皮肤应用中
    var onUsed:Boolean = false
    //皮肤更新
    var onUpdate:Boolean = false
    //是否开始下载
    var beginDownLoad:Boolean = false
    //当前下载进度
    var currentProgress:Int = 0
    //新皮肤
    var onNew:Boolean = false

    private val clipPath = Path()
    private val clipRect = RectF()
    /**
     * Default of 14dp in pixels; the tagTextSize attribute can override it before tagTextPaint is
     * built.
     */
    private var tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics).toInt()

    private val tagRect = RectF()
    private val tagPath = Path()

    /**
     * Whatever the XML gives here is replaced in the constructor by the system primary colour.
     */
    private var boardColor = ContextCompat.getColor(context, R.color.board_color)
    private var cornerRadius = 2
    private var borderWidth = 6
    private var borderMargin = 10
    private var maskColor = 0x66000000
    /**
     * Used only to shrink the mask by this many pixels in total around the view centre.
     */
    private var maskStrokeWidth = 2f
    /**
     * Default of 40dp in pixels; it sets the height of every tag and centres its text.
     */
    private var tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()


    enum class TagPosition {
        LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM
    }


    private lateinit var borderPaint:Paint
    private lateinit var tagContainerPaint:Paint
    private lateinit var tagTextPaint:Paint
    private lateinit var maskPaint:Paint
    private lateinit var maskPath:Path
    private lateinit var pathMeasure:PathMeasure


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :super(
            context, attrs, defStyleAttr){

        // indexCount lists only attributes set on this view, so each default above is kept unless
        // the XML sets it; dimensions come back as whole pixels.
        val typeArr = getContext().obtainStyledAttributes(attrs, R.styleable.SkinItemImageView, 0, 0)
        val typeCount = typeArr.indexCount
        for (i in 0 until typeCount) {
            val attr = typeArr.getIndex(i)
            if (attr == R.styleable.SkinItemImageView_border_width) {
                borderWidth = typeArr.getDimensionPixelSize(attr, borderWidth)
            } else if (attr == R.styleable.SkinItemImageView_border_margin) {
                borderMargin = typeArr.getDimensionPixelSize(attr, borderMargin)
            } else if (attr == R.styleable.SkinItemImageView_border_color) {
                boardColor = typeArr.getColor(attr, boardColor)
            } else if (attr == R.styleable.SkinItemImageView_corner_radius) {
                cornerRadius= typeArr.getDimensionPixelSize(attr, cornerRadius)
            } else if (attr == R.styleable.SkinItemImageView_mask_color) {
                maskColor = typeArr.getColor(attr, maskColor)
            } else if (attr == R.styleable.SkinItemImageView_need_mask) {
                needMask = typeArr.getBoolean(attr, needMask)
            }  else if (attr == R.styleable.SkinItemImageView_tagTextSize) {
                tagTextSize = typeArr.getDimensionPixelSize(attr, tagTextSize)
            } else if (attr == R.styleable.SkinItemImageView_tagHeight) {
                tagHeight = typeArr.getDimensionPixelSize(attr, tagHeight)
            }
        }
        // Runs after the loop, so border and applied-tag colour come from FaceSkinConfig even when
        // border_color is set.
        boardColor = FaceSkinConfig.Companion.Holder.instance.getSystemPrimaryColor(false)
        typeArr.recycle()

        // Keeps onDraw running for this view so the rounded clip is applied.
        setWillNotDraw(false)

        val drawableShaderMatrix = Matrix()


        val drawablePaint = Paint()

        borderPaint = Paint()
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE
        // A stroke is centred on its rectangle's edge, which is why borderPathRect is inset by
        // half this width.
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.color = boardColor

        tagContainerPaint = Paint()
        tagContainerPaint.isAntiAlias = true
        tagContainerPaint.style = Paint.Style.FILL
        tagContainerPaint.color = boardColor

        tagTextPaint = Paint()
        tagTextPaint.isAntiAlias = true
        tagTextPaint.textAlign = Paint.Align.LEFT
        tagTextPaint.textSize = tagTextSize.toFloat()
        tagTextPaint.color = Color.WHITE
        // Soft dark shadow under the white label text.
        tagTextPaint.setShadowLayer(4f, 0f, 2f, ContextCompat.getColor(context, R.color.black_half_alpha))

        maskPaint = Paint()
        maskPaint.isAntiAlias = true
        maskPaint.style = Paint.Style.FILL
        maskPaint.strokeWidth = maskStrokeWidth
        maskPaint.color = Color.BLACK
        // Alpha 152 of 255 is about 60% opacity over the black fill.
        maskPaint.alpha = 152
        maskPaint.strokeJoin = Paint.Join.ROUND

        maskPath = Path()
        pathMeasure = PathMeasure()

        //默认 scaleType = FIT_XY
        setScaleType(ImageView.ScaleType.FIT_XY)
    }

    /**
     * Fills a rounded tag background at the given corner and draws centred text in it;
     * onDrawForeground uses only RIGHT_TOP and RIGHT_BOTTOM.
     */
    private fun drawTag(canvas: Canvas, text: String, tagBgColor: Int, position: TagPosition) {
        // Bg
        tagContainerPaint.color = tagBgColor
        tagPath.reset()
        val tagWidth = when (position) {
            TagPosition.LEFT_TOP -> {
                0f
            }
            TagPosition.RIGHT_TOP -> {
                // Width 300 with borderWidth 6 gives tw 120, right 294 and left 174, with the top
                // 10dp below the view's top.
                val tw = width * 2f / 5.0f
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
                tagRect.right = width * 1.0f - borderWidth
                tagRect.top = padding.toFloat()
                tagRect.bottom = tagRect.top + tagHeight
                tagRect.left = tagRect.right - tw
                // Radii come in x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so this rounds only the two left corners.
                val borderRadius = if (onSelected) {
                    floatArrayOf(
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            0f, 0f,
                            0f, 0f,
                            cornerRadius.toFloat(), cornerRadius.toFloat())
                } else {
                    floatArrayOf(
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            0f, 0f,
                            0f, 0f,
                            cornerRadius.toFloat(), cornerRadius.toFloat())
                }
                tagPath.addRoundRect(tagRect, borderRadius, Path.Direction.CW)
                tw
            }
            TagPosition.RIGHT_BOTTOM -> {
                // Half the width, flush with the right and bottom edges; the radii round the
                // top-left and bottom-right corners.
                val tw = (width shr 1).toFloat()
                tagRect.left = width.toFloat() - tw
                tagRect.top = (height - tagHeight).toFloat()
                tagRect.bottom = tagRect.top + tagHeight
                tagRect.right = width.toFloat()
                val borderRadius = if (onSelected) {
                    floatArrayOf(
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            0f, 0f,
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            0f, 0f)
                } else {
                    floatArrayOf(
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            0f, 0f,
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            0f, 0f)
                }
                tagPath.addRoundRect(tagRect, borderRadius, Path.Direction.CW)
                tw
            }
            TagPosition.LEFT_BOTTOM -> {
                0f
            }
        }
        canvas.drawPath(tagPath, tagContainerPaint)
        // Text
        val fm = tagTextPaint.fontMetricsInt
        // Centres the text across the tag width returned by the when block.
        val textX = tagRect.left + (tagWidth - tagTextPaint.measureText(text)) / 2f
        // Centres the font box vertically: with fm.top -40 and fm.bottom 10, the baseline sits 15
        // below the middle, so the glyph box spans 25 above and 25 below it.
        val baseline = tagRect.top + tagHeight / 2f + (fm.bottom - fm.top) / 2 - fm.bottom
        canvas.drawText(text, textX, baseline, tagTextPaint)
    }

    override fun onDraw(canvas: Canvas?){
        // The clip is saved and restored so it limits only the image and not the foreground drawn
        // later.
        canvas?.save()
        clipPath.reset()
        //选中状态时, 需要空出边框的宽度
        val borderPadding = if (onSelected) borderWidth.toFloat() / 2 else 0f
        clipRect.left = borderPadding
        clipRect.top = borderPadding
        clipRect.right = width.toFloat() - borderPadding
        clipRect.bottom = height.toFloat() - borderPadding
        clipPath.addRoundRect(clipRect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
        canvas?.restore()
    }

    override fun onDrawForeground(canvas: Canvas){
        super.onDrawForeground(canvas)
        // Progress 100 or more, or no started download, shows no mask.
        if(beginDownLoad && currentProgress < 100){
            maskPath.reset()
            val pathMeasureLength = pathMeasure.length
            // At progress 25 the segment covers 75% of the outline, running from the top centre,
            // so the remaining part is darkened.
            val realLength = pathMeasureLength * (1f - currentProgress / 100f)
            pathMeasure.getSegment(0f, realLength, maskPath, true)
            // Joining the segment's end to the centre and closing turns it into a filled wedge.
            maskPath.lineTo(width / 2f, height / 2f)
            maskPath.close()

            canvas.save()
            // With a width of 200 the x scale is 198/200, so the mask sits just inside the edge.
            canvas.scale((width - maskStrokeWidth) / width, (height - maskStrokeWidth) / height,
                    (width / 2).toFloat(), (height / 2).toFloat())
            canvas.drawPath(maskPath, maskPaint)
            canvas.restore()
        }
        if(onSelected) {
            canvas.drawRoundRect(borderPathRect, cornerRadius.toFloat(),cornerRadius.toFloat(), borderPaint)
        }

        // The applied tag uses boardColor at the bottom right, independent of the top-right tag.
        if(onUsed){
            val usedTagDesc = resources.getString(R.string.tag_skin_applied)
            drawTag(canvas, usedTagDesc, boardColor, TagPosition.RIGHT_BOTTOM)
        }
        // Update takes priority over new because both share the top-right slot.
        if(onUpdate){
            val updateTagDesc = resources.getString(R.string.tag_skin_update)
            val bgColor = ContextCompat.getColor(context, R.color.tag_update_bg_color)
            drawTag(canvas, updateTagDesc, bgColor, TagPosition.RIGHT_TOP)
        }else if (onNew) {
            val newTagDesc = resources.getString(R.string.tag_skin_new)
            val bgColor = ContextCompat.getColor(context, R.color.tag_new_bg_color)
            drawTag(canvas, newTagDesc, bgColor, TagPosition.RIGHT_TOP)
        }
    }

    override fun onSizeChanged(w:Int, h:Int, oldw:Int, oldh:Int){
        super.onSizeChanged(w,h,oldw,oldh)
        width = w
        height = h
        // When the width is 2 × cornerRadius or less this is zero or negative, and the closing
        // line below is skipped.
        centerOffset = w/2 - cornerRadius
        val radius = cornerRadius.toFloat()
        val path = Path()
        // The path begins at the top centre so the mask sweep starts from there.
        path.moveTo(radius + centerOffset, 0f)
        path.lineTo(radius, 0f)
        path.quadTo(0f, 0f, 0f, radius)
        path.lineTo(0f, height - radius)
        path.quadTo(0f, height.toFloat(), radius, height.toFloat())
        path.lineTo(width - radius, height.toFloat())
        path.quadTo(width.toFloat(), height.toFloat(), width.toFloat(), height - radius)
        path.lineTo(width.toFloat(), radius)
        path.quadTo(width.toFloat(), 0f, width - radius, 0f)
        if(centerOffset > 0) {
            path.lineTo(radius + centerOffset, 0f)
        }
        outlinePath = path
        pathMeasure.setPath(outlinePath, false)
        var borderRect = RectF()
        // Half of the stroke width, so the stroke's outer edge meets the view bounds.
        var halfBorder = borderWidth / 2f
        borderRect.left = halfBorder
        borderRect.top = halfBorder
        borderRect.right = width - halfBorder
        borderRect.bottom = height - halfBorder
        borderPathRect = borderRect
    }

    /**
     * No clamping is done; 0 shows a full mask and 100 or more hides it.
     */
    fun setProgress(progress:Int){
        currentProgress = progress
        invalidate()
    }

    /**
     * 设置选中状态
     */
    fun setSelectStatus(selected:Boolean){
        onSelected = selected
        // Also sets the View's selected state, so drawable state selectors follow the same flag.
        this.setSelected(selected)
        invalidate()
    }

    /**
     * 设置更新状态
     */
    fun setUpdateStatus(update:Boolean){
        onUpdate = update
        invalidate()
    }

    /**
     * 设置已应用状态
     */
    fun setUsedStatus(isUsed:Boolean){
        onUsed = isUsed
        invalidate()
    }
}
