package ime.present

import com.xiaojinzi.component.impl.service.ServiceManager

/** The registered SplitStyle, under the names that callers use. */
object SplitStyleManager {
    @JvmField
    val instance: SplitStyle = ServiceManager.get(SplitStyle::class.java)!!

    @JvmStatic
    fun getInstance(): SplitStyle = instance

    @JvmStatic
    fun getSplitStyle(): SplitStyle = instance

    @JvmStatic
    fun hasSplitStyle(presentType: Int): Boolean = instance.hasSplitStyle(presentType)
}
