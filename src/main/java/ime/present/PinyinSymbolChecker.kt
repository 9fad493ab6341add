/*
 * Hands out one ChineseSymbolChecker from ServiceManager under several aliases, and forwards two
 * of its calls.
 */
package ime.present

import com.xiaojinzi.component.impl.service.ServiceManager

/** The registered ChineseSymbolChecker, under the names that callers use. */
object PinyinSymbolChecker {
    /**
     * Looked up once when the object first loads, and the !! throws then if none is registered.
     */
    @JvmField
    val instance: ChineseSymbolChecker = ServiceManager.get(ChineseSymbolChecker::class.java)!!

    /**
     * Each alias below holds that same checker.
     */
    @JvmField
    val checker: ChineseSymbolChecker = instance

    @JvmField
    val service: ChineseSymbolChecker = instance

    @JvmField
    val module: ChineseSymbolChecker = instance

    @JvmField
    val chineseSymbolChecker: ChineseSymbolChecker = instance

    @JvmStatic
    fun getInstance(): ChineseSymbolChecker = instance

    /**
     * Passes the text on unchanged.
     */
    @JvmStatic
    fun isPinYinCnSymbol(text: String): Boolean = instance.isPinYinCnSymbol(text)

    @JvmStatic
    fun loadSymbolListTwo(): ArrayList<HashMap<String, String>> = instance.loadSymbolListTwo()
}
