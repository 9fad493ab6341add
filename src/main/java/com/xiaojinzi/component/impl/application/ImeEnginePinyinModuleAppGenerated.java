/*
 * Generated registration class for host "ImeEnginePinyin". It reports priority 0 and adds one
 * pinyin-engine ModuleApp to the inherited moduleAppList.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.vivo.ai.ime.pinyinengine.ModuleApp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * auto generated for com.vivo.ai.ime.pinyinengine.ModuleApp
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class ImeEnginePinyinModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "ImeEnginePinyin";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void initList() {
        // The base initList runs first, so this ModuleApp is appended after whatever the base puts
        // in moduleAppList.
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.pinyinengine.ModuleApp());
    }
}
