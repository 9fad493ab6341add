package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.vivo.ai.ime.operation.ui.activity.LexiconLabelActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * The Operation module's routes, from its activities' RouterAnno: the lexicon label page
 * ("lexicon/LexiconLabelActivity"), which the lexicon settings' download entry and the dictionary
 * task open.
 */
@ComponentGeneratedAnno
@RouterGeneratedAnno
@Keep
public final class OperationRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "Operation";
    }

    @Override
    public void initMap() {
        super.initMap();
        String defaultComponentScheme = Component.getConfig().getDefaultScheme();
        RouterBean routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(LexiconLabelActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultComponentScheme + "://lexicon/LexiconLabelActivity", routerBean);
    }
}
