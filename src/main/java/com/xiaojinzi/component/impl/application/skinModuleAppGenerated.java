package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "skin" module: its module
 * applications, and its services (the skin engine, the key sounds, the vibrator, the theme's
 * presents) registered with ServiceManager, created once on first use.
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

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(themeid.SkinEngineService.class, app.skin.theme.SkinCoreEngine::new);
        ServiceManager.register(app.tasks.SoundController.class, app.tasks.SoundManager::new);
        ServiceManager.register(vibrator.VibratorController.class, vibrator.VibratorManager::new);
        ServiceManager.register(app.themeservice.ThemePresentService.class, app.themeservice.ThemeModuleImpl::new);
        super.onCreate(app);
    }

}
