/*
 * Hands out the 26-key, nine-key and shuangpin pinyin presents, each built on its first request
 * and then reused, and clearPresents calls the destroy hook of every one already built. Case state
 * is not held here: the getters and setters read and write SkinHelper's shared flags.
 */
package com.vivo.ai.ime.kb.pinyin

import app.input.keys.NinePinyinPresent
import pinyinkb.Pinyin26Present
import app.input.keys.ShuangpinPresent
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present
import ime.service.registry.InputModeService
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import inlinesupport.InlineSupport
import kotlin.text.SkinHelper

@ServiceAnno(value = [InputModeService::class], singleTon = true)
class IPinyinModuleImpl : InputModeService {
    private var present26: Present? = null
    private var present9: Present? = null
    private var presentShuangpin: Present? = null

    override fun getInputPresent26(): Present {
        if (present26 == null) {
            present26 = Pinyin26Present()
        }
        return present26!!
    }

    override fun getInputPresent9(): Present {
        if (present9 == null) {
            present9 = NinePinyinPresent()
        }
        return present9!!
    }

    override fun getInputPresentShuangpin(): Present {
        if (presentShuangpin == null) {
            presentShuangpin = ShuangpinPresent()
        }
        return presentShuangpin!!
    }

    /**
     * The case flags live in shared SkinHelper state, so changes made here reach every reader of SkinHelper.
     */
    override fun isUppercaseMode(): Boolean {
        return SkinHelper.uppercaseMode
    }

    override fun isUppercaseOnceMode(): Boolean {
        return SkinHelper.uppercaseOnceMode
    }

    override fun isSupportInline(): Boolean {
        // Inline input counts as supported only when InlineSupport reports it and the edit bar is
        // not enabled.
        return InlineSupport.instance.isSupported() && !EditBarApi.getInstance().isEnabled
    }

    override fun clearPresents() {
        // Only presents already built are destroyed; the fields keep their objects, so later
        // getters return the same instances.
        present26?.callOnDestroy()
        present9?.callOnDestroy()
        presentShuangpin?.callOnDestroy()
    }

    fun changePinyinCaseOnceMode(caseMode: Boolean) {
        SkinHelper.uppercaseOnceMode = caseMode
    }

    override fun changePinyinCaseMode(caseMode: Boolean) {
        SkinHelper.uppercaseMode = caseMode
    }

    override fun notifyInlineDataChanged() {
        // Only raises the flag; nothing is recomputed here.
        InlineSupport.instance.dataChanged = true
    }
}
