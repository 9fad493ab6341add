/*
 * Draws dashed outlines for two groups of rectangles, guide frames and error frames.
 * updateGuideFrame and updateErrorFrame each reset their own Path, add one closed outline per
 * rectangle and request a redraw. onDraw then strokes both paths, guide first, so error outlines
 * are painted over guide outlines where they overlap.
 */
package com.vivo.penengine.engine.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import app.util2.DisplayUtil
import util.LogUtil

/**
 * 公式框/错误框控制view
 */
class FormulaFrameView(context: Context) : View(context) {
    companion object {
        private const val TAG: String = "FormulaFrameView"
    }

    /**
     * The outline starts at the top-left corner and runs clockwise back to it; it is appended to
     * the path, so callers reset the path first to drop old frames.
     */
    private fun drawRectPath(path: Path, rect: RectF) {
        path.moveTo(rect.left, rect.top)
        path.lineTo(rect.right, rect.top)
        path.lineTo(rect.right, rect.bottom)
        path.lineTo(rect.left, rect.bottom)
        path.lineTo(rect.left, rect.top)
    }

    // 存储指导框区域的路径
    private val guidePath: Path = Path()
    // 存储错误框区域的路径
    private val errorPath: Path = Path()


    /**
     * 引导框画笔
     */
    private val guidePaint: Paint by lazy {
        initGuideFramePaint()
    }

    /**
     * 错误框画笔
     */
    private val errorPaint: Paint by lazy {
        initErrorFramePaint()
    }

    /**
     * 初始化错误框画笔
     */
    private fun initErrorFramePaint(): Paint {
        val paint = Paint()
        paint.color = -30901
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DisplayUtil.dp2px(context, 1.0f).toFloat()
        // Both paints use a 1 dp stroke with 4 dp dashes and 2 dp gaps, and differ only in colour.
        val dashedLength = DisplayUtil.dp2px(context, 4.0f).toFloat()
        val gapLength = DisplayUtil.dp2px(context, 2.0f).toFloat()
        val pathEffect = DashPathEffect(floatArrayOf(dashedLength, gapLength), 0f)
        paint.pathEffect = pathEffect
        return paint
    }

    /**
     * 初始化框题目指导框画笔
     */
    private fun initGuideFramePaint(): Paint {
        val paint = Paint()
        paint.color = -1854455
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DisplayUtil.dp2px(context, 1.0f).toFloat()
        // 创建虚线效果
        val dashedLength = DisplayUtil.dp2px(context, 4.0f).toFloat()
        val gapLength = DisplayUtil.dp2px(context, 2.0f).toFloat()
        val pathEffect = DashPathEffect(floatArrayOf(dashedLength, gapLength), 0f)
        // 应用虚线效果到画笔
        paint.pathEffect = pathEffect
        return paint
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(guidePath, guidePaint)
        canvas?.drawPath(errorPath, errorPaint)
    }

    /**
     * A null or empty list leaves the error path empty, which clears every error frame on the next
     * draw.
     */
    fun updateErrorFrame(errorFrameList: List<RectF>?) {
        LogUtil.d(TAG, "updateErrorFrame")
        errorPath.reset()
        errorFrameList?.forEach {
            drawRectPath(errorPath, it)
        }
        postInvalidateOnAnimation()
    }

    fun updateGuideFrame(equationSignBound: RectF?, formulaResultBound: RectF?) {
        guidePath.reset()
        // Either bound may be null; the path then holds only the other one, or nothing at all.
        equationSignBound?.let { drawRectPath(guidePath, equationSignBound) }
        formulaResultBound?.let { drawRectPath(guidePath, formulaResultBound) }
        postInvalidate()
    }
}
