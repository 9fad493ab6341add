package app.floatview

/**
 * 触摸宽度提供者接口
 */
interface TouchableWidthProvider {
    /**
     * 获取浮窗可触摸宽度
     */
    fun getTouchableWidth(): Int
}
