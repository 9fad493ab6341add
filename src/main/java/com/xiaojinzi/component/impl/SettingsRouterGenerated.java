/*
 * Registers page routes for the "Settings" host: initMap first runs the superclass setup, then,
 * for each of nine activity classes, builds a RouterBean with an empty description and no page
 * interceptors and puts it into routerBeanMap. Each key is the configured default scheme, then
 * "://", then a fixed path such as "Setting/PrivacyPolicyActivity" or "html/htmlBadCaseActivity".
 * The scheme is read from Component's config when initMap runs, so that config must be in place
 * before it is called.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity;
import com.vivo.ai.ime.setting.activity.AgreementAndPrivacyPolicyActivity;
import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity;
import com.vivo.ai.ime.setting.activity.PadSettingsActivity;
import com.vivo.ai.ime.setting.activity.PrivacyPolicyActivity;
import com.vivo.ai.ime.setting.activity.UserPolicyActivity;
import com.vivo.ai.ime.setting.activity.VoiceSettingActivity;
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity;
import com.vivo.ai.ime.vmemory.VMemoryImportActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@ComponentGeneratedAnno
@RouterGeneratedAnno
@Keep
public final class SettingsRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "Settings";
    }

    @Override
    public void initMap() {
        // Runs before any put below, so the superclass setup is done before this class adds its
        // entries.
        super.initMap();
        String defaultComponentScheme = Component.getConfig().getDefaultScheme();
        // The variable is reused, but each route gets a new RouterBean, so entries already put
        // into the map are not altered by later setters.
        RouterBean routerBean;
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(HtmlBadCaseActivity.class);
        // Empty list with capacity 0: this route runs no page interceptors.
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://html/htmlBadCaseActivity", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(PrivacyPolicyActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/PrivacyPolicyActivity", routerBean);
        // Key text is literal, so "html/HtmlOpenSourceActivity" starts with a capital H while the
        // bad-case key above uses a lowercase h; a lookup must match the exact string.
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(HtmlOpenSourceActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://html/HtmlOpenSourceActivity", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(UserPolicyActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/UserPolicyActivity", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AgreementAndPrivacyPolicyActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/AgreementAndPrivacyPolicyActivity", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        // This route points to an activity in a different package from the other setting pages,
        // yet uses the same "Setting/" path prefix.
        routerBean.setTargetClass(VMemoryImportActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/VMemoryImportActivity", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(VoiceSettingActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/VoiceSettingActivity", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(MechanicalSkinSettingActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/MechanicalSkinSettingActivity", routerBean);
        // Last of the nine registrations; adding a route means repeating this build-then-put block
        // with its own class and key.
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(PadSettingsActivity.class);
        routerBean.setPageInterceptors(new ArrayList<>(0));

        // 添加各种可能的key
        routerBeanMap.put(defaultComponentScheme+"://Setting/PadSettingsActivity", routerBean);

    }

}
