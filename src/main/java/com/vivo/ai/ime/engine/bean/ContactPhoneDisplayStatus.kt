/*
 * Holds contact-candidate state whose getters re-read the contactsAssociateSwitch preference on
 * every access, so the stored values are hidden while that switch is off.
 */
package com.vivo.ai.ime.engine.bean

import com.vivo.ai.ime.setting.ImeSettings

class ContactPhoneDisplayStatus {

    /**
     * 是否需要添加联系人信息候选，联系人联想开关关闭时始终为 false
     */
    var needAddContactInfoCandidate: Boolean = false
    get() {

        if (ImeSettings.getPreferences().getBooleanValue("contactsAssociateSwitch")) {

            return field
        }

        return  false
    }

    /**
     * 用以缓存联系人手机号码
     */
    var cachedContactPhoneNum: Array<String> = emptyArray()
    get() {
        // The stored numbers stay in the field while the switch is off and come back once it is on
        // again.
        if (ImeSettings.getPreferences().getBooleanValue("contactsAssociateSwitch")) {
            return field
        }

        return emptyArray()
    }
}
