package ime.core.app.base.module.api.setting.manager

import android.graphics.PointF
import ime.present.PresentManager

/**
 * Where the editor's cursor is on the screen, from the last cursor anchor info that the editor
 * reported; (0, 0) until it has reported one.
 */
object CursorPosition {
    private fun point(): PointF {
        val manager = PresentManager.getInstance()
        if (!manager.isCursorAnchorInfoInit()) {
            return PointF()
        }
        val info = manager.getUpdateCursorAnchorInfo()
        val points = floatArrayOf(info.insertionMarkerHorizontal, info.insertionMarkerBottom)
        info.matrix.mapPoints(points)
        return PointF(points[0], points[1])
    }

    @JvmStatic
    val x: Int
        get() = point().x.toInt()

    @JvmStatic
    val y: Int
        get() = point().y.toInt()
}
