/*
 * Resolves WhiteListMatcher once; the field and the static getter both return that same instance.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object WhiteListMatcherHolder {
    @JvmField
    val whiteListMatcher:  WhiteListMatcher =  ServiceManager.get(WhiteListMatcher::class.java)!!

    @JvmStatic
    fun getWhiteListMatcher(): WhiteListMatcher = whiteListMatcher
}
