package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "VivoVoice" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class VivoVoiceModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "VivoVoice";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.voice.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(loader.ModelLoader.class, com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelLoader::new);
        ServiceManager.register(app.speechservice.SpeechPresentService.class, () -> voice.VoiceConfigManager.instance);
        super.onCreate(app);
    }
}
