/*
 * Keeps composing flags and an optional ComposingInfo; getInfo never returns null, handing back a
 * fresh ComposingInfo without storing it when none is held.
 */
package app.engine.state

import com.vivo.ai.ime.engine.bean.ComposingInfo

class ComposingState(info: ComposingInfo? = ComposingInfo()) {
    var isComposing: Boolean = false // 是否正在组合中

    private var info: ComposingInfo? = info // 组合信息，可以为 null

    val isLocked: Boolean = false

    var isVisible: Boolean = true // 是否可见

    fun getInfo(): ComposingInfo {
        return this.info ?: ComposingInfo() // 防止空指针
    }

    fun setInfo(info: ComposingInfo?) {
        this.info = info
    }
}
