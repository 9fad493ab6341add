/*
 * Declares an empty SettingApi implementation, annotated as a singleton service.
 */
package com.vivo.ai.ime.setting

import com.xiaojinzi.component.anno.ServiceAnno
import setting.SettingApi

@ServiceAnno(SettingApi::class, singleTon = true)
class SettingImpl : SettingApi {
}
