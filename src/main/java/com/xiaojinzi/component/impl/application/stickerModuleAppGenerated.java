package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "sticker" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class stickerModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "sticker";
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(app.picture.PictureService.class, com.vivo.ai.ime.sticker.StickerModuleImpl::new);
        super.onCreate(app);
    }
}
