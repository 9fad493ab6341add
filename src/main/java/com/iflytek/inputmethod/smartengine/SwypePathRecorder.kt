/*
 * Collects touch points and turns them into swipe segments, each made of an x array, a y array and
 * a bitmask of the point kinds present. addPoint starts a new path when kind is 0.
 * takeSwipeSegment takes a snapshot of all points, then either clears them or keeps the last two
 * so the next segment continues from them. No synchronization is used.
 */
package com.iflytek.inputmethod.smartengine

import java.util.LinkedList
import tuple.ValueTriple

/**
 * 滑动轨迹记录器
 */
class SwypePathRecorder {

    /**
     * 滑动轨迹点
     */
    private val points: LinkedList<SwypePoint> = LinkedList()

    /**
     * 滑动坐标记录最大数量
     */
    private val capacity: Int = 20

    /**
     * 根据当前列表中的滑动点，计算滑动轨迹点描述的触屏类型
     */
    private fun computeTouchFlags(): Int {
        // Kinds are ORed: 0 gives 4, 1 gives 16, 2 gives 8. For example kinds 0,2,2 give 12 and
        // kinds 0,2,1 give 28; other kinds add nothing.
        var flags = 0
        for (point in points) {
            flags = flags or when (point.kind) {
                0 -> 4
                1 -> 16
                2 -> 8
                else -> 0
            }
        }
        return flags
    }

    /**
     * 获取记录的多个滑动坐标点，生成一个滑动段
     */
    fun takeSwipeSegment(): ValueTriple<IntArray, IntArray, Int> {
        // The arrays and flags are built before the list is trimmed, so the segment holds every
        // recorded point.
        val flags = computeTouchFlags()
        val xs = getXCoordinates()
        val ys = getYCoordinates()
        val triple = ValueTriple(xs, ys, flags)
        //结算后判断是否保留最后两个点
        val count = points.size
        // The list is cleared when it holds two or fewer points or the last kind is 1. Otherwise,
        // for example five points ending in kind 2, the points at indices 3 and 4 are kept.
        val firstIsUp = count <= 2 ||
                            (points.isEmpty() || points[count - 1].kind == 1)
        if (firstIsUp) {
            points.clear()
        } else {
            val lid = points[count - 2]
            val last = points[count - 1]
            //保留最后两个点
            points.clear()
            points.add(lid)
            points.add(last)
        }
        return triple
    }

    /**
     * 获取记录的滑动所有坐标x值的合集，返回数组
     */
    private fun getXCoordinates(): IntArray {
        val count = points.size
        val xs = IntArray(count)
        for (i in 0 until count) {
            xs[i] = points[i].x
        }
        return xs
    }

    /**
     * 获取记录的滑动所有坐标y值的合集，返回数组
     */
    private fun getYCoordinates(): IntArray {
        val count = points.size
        val ys = IntArray(count)
        for (i in 0 until count) {
            ys[i] = points[i].y
        }
        return ys
    }

    /**
     * 清理记录的所有滑动轨迹点
     */
    fun clearPoints() {
        points.clear()
    }

    /**
     * 添加一个滑动轨迹点进行记录
     */
    fun addPoint(x: Int, y: Int, kind: Int) {
        // Kind 0 clears first, so the new path begins with this point.
        if (kind == 0) {
            clearPoints() //开始清理坐标点
        }
        if (DebugLog.isEnabled()) {
            DebugLog.log(TAG, "${x}---${y}---${kind}")
        }
        //记录当前触屏信息
        points.add(SwypePoint(x, y, kind))
    }

    companion object {
        private const val TAG = "SwypeCoordinate"
    }
}
