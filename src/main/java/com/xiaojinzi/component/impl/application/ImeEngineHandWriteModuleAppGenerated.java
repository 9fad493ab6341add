/*
 * Generated registration class for host "ImeEngineHandWrite". It reports priority 0 and adds one
 * handwriting-engine ModuleApp to the inherited moduleAppList.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.vivo.ai.ime.hwengine.ModuleApp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * auto generated for com.vivo.ai.ime.hwengine.ModuleApp
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class ImeEngineHandWriteModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "ImeEngineHandWrite";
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
        moduleAppList.add(new com.vivo.ai.ime.hwengine.ModuleApp());
    }
}
