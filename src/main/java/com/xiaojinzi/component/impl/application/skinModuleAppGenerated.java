package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * Generated in the form of the other module classes for the "skin" module: its module
 * applications.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class skinModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "skin";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.skin.ModuleApp());
    }

}
